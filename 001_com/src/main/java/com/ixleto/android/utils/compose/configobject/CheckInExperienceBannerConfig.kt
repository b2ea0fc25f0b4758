package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions

object CheckInExperienceBannerConfig {

    /**
     * Sets only colors, empty text and square corners; icon, text color and padding use
     * CustomBannerConfig defaults.
     */
    val defaultBannerConfig : CustomBannerConfig = CustomBannerConfig(
        defaultBackgroundColor = R.color.advisory,
        defaultBorderColor = R.color.advisory,
        defaultAnnotatedText = buildAnnotatedString { append("") },
        defaultCornerRadius = Dimensions.CornerRadius.nO_RADIUS,
    )

}
