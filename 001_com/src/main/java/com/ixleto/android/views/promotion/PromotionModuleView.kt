/*
 * Renders a seat upsell promotion as a padded, start-aligned column of optional texts followed by
 * an optional call-to-action button. Each element takes its color and typography from the theme's
 * basic tokens when a theme with those tokens is given, and otherwise falls back to the color
 * token map, the color resource and the typography passed in. Tapping the button converts the
 * upsell's type string to a SeatType and hands it to the caller's callback.
 */
package com.ixleto.android.views.promotion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import com.ixleto.android.R
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.seatupsell.SeatType
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.views.CustomButtonView

@Composable
fun PromotionModuleView(
    seatUpsell: SeatUpsell,
    colorToken: Map<String?, String?>,
    colorRes: Int,
    typographyToken: AlaskaTypography,
    theme: AppTheme? = null,
    onButtonClick: ((SeatType) -> Unit)
) {
    // first() throws when merchTileContent is empty, so at least one tile is required, and any
    // tiles after the first are never shown.
    val seat = seatUpsell.merchTileContent.first()

    // Both stay null when theme or its basicTokens is null, which switches every text and the
    // button below to the fallback styling.
    val tokenColor = theme?.basicTokens?.color
    val tokenTypography = theme?.basicTokens?.typography

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimensions.Padding.M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // Each block is skipped when its text is null, so absent fields leave no gap. Without
        // theme tokens, the color comes from looking up headerTitleColor as a key in colorToken.
        seat.headerTitleText?.run {
            Text(text = this,
                    modifier = Modifier
                            .padding(bottom = Dimensions.Padding.S),
                    color = tokenColor?.textAndIcon?.standard ?: ComposeUtil.jetPackColorFrom(colorToken.get(seat.headerTitleColor)),
                    style = tokenTypography?.let { applyTypography(TextStyle(), it.bodyLg) } ?: typographyToken.textBodyLg)
        }
        // The subtitle color always comes from colorRes, even when a theme is given; only its
        // style follows the tokens.
        seat.subtitleText?.run {
            Text(text = this,
                modifier = Modifier
                        .padding(bottom = Dimensions.Padding.S),
                color = colorResource(colorRes),
                style = tokenTypography?.let { applyTypography(TextStyle(), it.bodyDefault) } ?: typographyToken.textBodySm)
        }
        seat.descriptionText?.run {
            Text(text = this,
                    modifier = Modifier
                            .padding(bottom = Dimensions.Padding.MML),
                    color = tokenColor?.textAndIcon?.standard ?: ComposeUtil.jetPackColorFrom(colorToken.get(seat.descriptionColor)),
                    style = tokenTypography?.let { applyTypography(TextStyle(), it.bodyXs) } ?: typographyToken.textBodyXs)
        }
        // The note uses the muted text color rather than the standard one, with the smallest body
        // style.
        seat.noteText?.run {
            Text(text = this,
                    modifier = Modifier
                            .padding(bottom = Dimensions.Padding.M),
                    color = tokenColor?.textAndIcon?.muted ?: ComposeUtil.jetPackColorFrom(colorToken.get(seat.noteColor)),
                    style = tokenTypography?.let { applyTypography(TextStyle(), it.body2xs) } ?: typographyToken.textBody2xs)
        }
        seat.ctaButtonText?.run {
            // The button's text style follows the theme's bodySm typography when present,
            // otherwise the shared bodySmall style.
            val buttonTextStyle = theme?.basicTokens?.typography?.let { applyTypography(TextStyle(), it.bodySm) } ?:
            bodySmall
            val buttonConfig =
                CustomButtonConfig(
                    text = this,
                    type = CustomButtonType.Secondary,
                    leadingIconResourceId = R.drawable.ic_in_flight_seat,
                    width =
                        Modifier
                            .wrapContentHeight()
                            .wrapContentWidth(),
                    iconSize = Dimensions.IconSize.M,
                    textStyle = buttonTextStyle,
                    horizontalPadding = Dimensions.Padding.MML,
                    cornerRadius = Dimensions.CornerRadius.L,
                )
            // The button is centered, unlike the texts above it. SeatType.fromString runs on each
            // click rather than once during composition.
            CustomButtonView(
                modifier = Modifier.align(Alignment.CenterHorizontally), buttonConfig = buttonConfig,
                onButtonClick = {
                    onButtonClick.invoke(SeatType.fromString(seatUpsell.type))
                },
            )
        }
    }
}
