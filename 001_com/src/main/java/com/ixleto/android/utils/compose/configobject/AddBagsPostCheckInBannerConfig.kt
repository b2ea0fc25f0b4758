package com.ixleto.android.utils.compose.configobject

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall

object AddBagsPostCheckInBannerConfig {
    /**
     * Background and border use the same color, so the border blends into the fill. Alignment is
     * not set, so CustomBannerConfig's own default applies.
     */
    val success: CustomBannerConfig = CustomBannerConfig(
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
     * Matches success in radius, padding, close icon and text style, but also pins content to
     * Alignment.Top. Text starts as an empty annotated string.
     */
    val error: CustomBannerConfig = CustomBannerConfig(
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
