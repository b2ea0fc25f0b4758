/*
 * Holds three banner presets for seat results: two success styles and one error style. All three
 * share small corners, XM padding, a close icon tinted primary, the bodySmall text style and empty
 * starting content text. The success styles pair a hollow check tinted success green with the
 * success banner color. The error style uses the classic error icon on the error banner color.
 */
package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall

object SeatUpgradeBannerConfig {
    /**
     * Matches seatPurchaseSuccessfulConfig except that verticalAlignment is set to Alignment.Top.
     */
    val firstClassUpgradeSuccessfulConfig: CustomBannerConfig = CustomBannerConfig(
        leftIconId = R.drawable.ic_hollow_check,
        leftIconTintId = R.color.alert_on_light_success,
        backgroundColorId = R.color.success_banner_color,
        borderColorId = R.color.success_banner_color,
        cornerRadiusSize = Dimensions.CornerRadius.S,
        horizontalPadding = Dimensions.Padding.XM, verticalPadding = Dimensions.Padding.XM,
        rightIconId = R.drawable.ic_close_btn,
        rightIconTintId = R.color.text_on_light_primary,
        contentText = buildAnnotatedString { append("") },
        verticalAlignment = Alignment.Top,
        contentTextStyle = bodySmall
    )

    /**
     * Leaves verticalAlignment at its CustomBannerConfig default.
     */
    val seatPurchaseSuccessfulConfig: CustomBannerConfig = CustomBannerConfig(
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
     * Its arguments match AddBagsPostCheckInBannerConfig.error, including the top alignment, but
     * it is a separate instance, so a style change must be made in both places.
     */
    val errorBannerConfig: CustomBannerConfig = CustomBannerConfig(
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
