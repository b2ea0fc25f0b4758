/*
 * Defines a square-cornered banner with a warning icon on a subtle advisory background, and the
 * border matches the fill. Its content text starts empty, and the settings it omits use the
 * CustomBannerConfig defaults.
 */
package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions

object DisruptionBannerConfig {
    val disruptionBannerConfig: CustomBannerConfig = CustomBannerConfig(
        leftIconId = R.drawable.ic_warning_stroke,
        contentText = buildAnnotatedString { append("") },
        backgroundColorId = R.color.advisory_subtle,
        borderColorId = R.color.advisory_subtle,
        cornerRadiusSize = Dimensions.CornerRadius.NO_RADIUS,
    )
}
