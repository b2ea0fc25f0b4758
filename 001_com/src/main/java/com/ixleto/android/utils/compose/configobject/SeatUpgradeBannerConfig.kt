package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall

/**
 * Each value is built once when the object first loads and is then shared by every use.
 */
object SeatUpgradeBannerConfig {
    /**
     * Differs from seatPurchaseSuccessfulConfig only by Alignment.Top.
     */
    val firstClassUpgradeSuccessfulConfig: CustomBannerConfig = CustomBannerConfig(
        defaultIconRes = R.drawable.ic_hollow_check,
        defaultTextColor = R.color.alert_on_light_success,
        defaultBackgroundColor = R.color.success_banner_color,
        defaultBorderColor = R.color.success_banner_color,
        defaultCornerRadius = Dimensions.CornerRadius.s,
        defaultPaddingValues = Dimensions.Padding.xM,
        defaultTrailingIconRes = R.drawable.ic_close_btn,
        defaultTrailingIconTint = R.color.text_on_light_primary,
        defaultAnnotatedText = buildAnnotatedString { append("") },
        defaultAlignment = Alignment.Top,
        defaultTextStyle = bodySmall
    )

    /**
     * Has the same values as AddBagsPostCheckInBannerConfig.success. Alignment is left to the
     * CustomBannerConfig default, unlike firstClassUpgradeSuccessfulConfig.
     */
    val seatPurchaseSuccessfulConfig: CustomBannerConfig = CustomBannerConfig(
        defaultIconRes = R.drawable.ic_hollow_check,
        defaultTextColor = R.color.alert_on_light_success,
        defaultBackgroundColor = R.color.success_banner_color,
        defaultBorderColor = R.color.success_banner_color,
        defaultCornerRadius = Dimensions.CornerRadius.s,
        defaultPaddingValues = Dimensions.Padding.xM,
        defaultTrailingIconRes = R.drawable.ic_close_btn,
        defaultTrailingIconTint = R.color.text_on_light_primary,
        defaultAnnotatedText = buildAnnotatedString { append("") },
        defaultTextStyle = bodySmall
    )

    /**
     * Has the same values as AddBagsPostCheckInBannerConfig.error. A style change made in one is
     * not picked up by the other.
     */
    val errorBannerConfig: CustomBannerConfig = CustomBannerConfig(
        defaultIconRes = R.drawable.ic_error_classic,
        defaultTextColor = R.color.text_on_light_error,
        defaultBackgroundColor = R.color.error_banner_color,
        defaultBorderColor = R.color.error_banner_color,
        defaultCornerRadius = Dimensions.CornerRadius.s,
        defaultTrailingIconRes = R.drawable.ic_close_btn,
        defaultTrailingIconTint = R.color.text_on_light_primary,
        defaultAnnotatedText = buildAnnotatedString { append("") },
        defaultTextStyle = bodySmall,
        defaultPaddingValues = Dimensions.Padding.xM,
        defaultAlignment = Alignment.Top
    )
}
