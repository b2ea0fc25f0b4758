/*
 * Defines two ready-made banner styles, one for success and one for error, each built once as a
 * CustomBannerConfig when the object is first used. Both use small corners, XM padding on every
 * side, a close icon tinted primary on the right and the bodySmall text style. They differ in the
 * left icon, the tint colors and the background color. Each starts with an empty annotated string
 * as its content text.
 */
package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall

object AddBagsPostCheckInBannerConfig {
    /**
     * Background and border use the same color, so no separate outline shows. Its arguments match
     * SeatUpgradeBannerConfig.seatPurchaseSuccessfulConfig.
     */
    val success: CustomBannerConfig = CustomBannerConfig(
        leftIconId = R.drawable.ic_hollow_check,
        leftIconTintId = R.color.alert_on_light_success,
        backgroundColorId = R.color.success_banner_color,
        borderColorId = R.color.success_banner_color,
        cornerRadiusSize = Dimensions.CornerRadius.S,
        horizontalPadding = Dimensions.Padding.XM, verticalPadding = Dimensions.Padding.XM,
        rightIconId = R.drawable.ic_close_btn,
        rightIconTintId = R.color.text_on_light_primary,
        contentText = buildAnnotatedString { append("") },
        contentTextStyle = bodySmall
    )

    /**
     * Sets verticalAlignment to Alignment.Top, unlike success. Its arguments match
     * SeatUpgradeBannerConfig.errorBannerConfig, but each is its own instance, so changing one
     * does not change the other.
     */
    val error: CustomBannerConfig = CustomBannerConfig(
        leftIconId = R.drawable.ic_error_classic,
        leftIconTintId = R.color.text_on_light_error,
        backgroundColorId = R.color.error_banner_color,
        borderColorId = R.color.error_banner_color,
        cornerRadiusSize = Dimensions.CornerRadius.S,
        rightIconId = R.drawable.ic_close_btn,
        rightIconTintId = R.color.text_on_light_primary,
        contentText = buildAnnotatedString { append("") },
        contentTextStyle = bodySmall,
        horizontalPadding = Dimensions.Padding.XM, verticalPadding = Dimensions.Padding.XM,
        verticalAlignment = Alignment.Top
    )
}
