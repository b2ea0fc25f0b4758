/*
 * Provides a default banner with square corners and the advisory color for both background and
 * border. Its content text is empty, and icons, padding and text style stay at the
 * CustomBannerConfig defaults.
 */
package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions

object CheckInExperienceBannerConfig {

    val defaultBannerConfig : CustomBannerConfig = CustomBannerConfig(
        backgroundColorId = R.color.advisory,
        borderColorId = R.color.advisory,
        contentText = buildAnnotatedString { append("") },
        cornerRadiusSize = Dimensions.CornerRadius.NO_RADIUS,
    )

}
