package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions

object ScheduleChangeBannerConfig {
    /**
     * Holds the same values as DisruptionBannerConfig.disruptionBannerConfig; edit both if the two
     * advisory banners should keep looking alike.
     */
    val scheduleChangeAdvisory = CustomBannerConfig(
        defaultAnnotatedText = buildAnnotatedString { append("") },
        defaultIconRes = R.drawable.ic_warning_stroke,
        defaultBackgroundColor = R.color.advisory_subtle,
        defaultBorderColor = R.color.advisory_subtle,
        defaultCornerRadius = Dimensions.CornerRadius.nO_RADIUS,
    )
}
