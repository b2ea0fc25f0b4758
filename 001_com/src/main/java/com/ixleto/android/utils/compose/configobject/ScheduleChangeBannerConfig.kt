/*
 * Defines a schedule-change advisory banner whose arguments match
 * DisruptionBannerConfig.disruptionBannerConfig: warning icon, subtle advisory colors and square
 * corners. It is a separate instance, so editing one banner does not change the other.
 */
package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions

object ScheduleChangeBannerConfig {
    val scheduleChangeAdvisory = CustomBannerConfig(
        contentText = buildAnnotatedString { append("") },
        leftIconId = R.drawable.ic_warning_stroke,
        backgroundColorId = R.color.advisory_subtle,
        borderColorId = R.color.advisory_subtle,
        cornerRadiusSize = Dimensions.CornerRadius.NO_RADIUS,
    )
}
