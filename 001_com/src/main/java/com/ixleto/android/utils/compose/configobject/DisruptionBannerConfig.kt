package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions

object DisruptionBannerConfig {
    /**
     * Holds the same values as ScheduleChangeBannerConfig.scheduleChangeAdvisory; edit both if the
     * two banners should keep looking alike.
     */
    val disruptionBannerConfig: CustomBannerConfig = CustomBannerConfig(
        defaultIconRes = R.drawable.ic_warning_stroke,
        defaultAnnotatedText = buildAnnotatedString { append("") },
        defaultBackgroundColor = R.color.advisory_subtle,
        defaultBorderColor = R.color.advisory_subtle,
        defaultCornerRadius = Dimensions.CornerRadius.nO_RADIUS,
    )
}
