/*
 * Lays out a solid button's row content: an optional left icon, the centered text, then an
 * optional right icon. Icons and label are all drawn in the inverse text-and-icon color from the
 * passed BasicTokens. Icon size and the icon-to-text gap come from LocalButtonComponent. The label
 * style starts from medium font weight and is combined with the theme's bodyDefault typography
 * through applyTypography.
 */
package com.ixleto.android.ui.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens

/**
 * This function is responsible for rendering button content along with its icons and text.
 */
@Composable
internal fun RowScope.SolidButtonDefaultContent(
    leftIcon: Painter?,
    textLabelModifier: Modifier,
    themeColors: BasicTokens.ColorTokens,
    themeTypography: BasicTokens.TypographyTokens,
    text: String,
    rightIcon: Painter?,
    leftIconContentDescription: String?,
    rightIconContentDescription: String?
) {
    // The gap is added only together with the left icon, so a label without icons has no extra
    // leading space.
    if (leftIcon != null) {
        Icon(
            painter = leftIcon,
            contentDescription = leftIconContentDescription,
            modifier = Modifier.size(
                LocalButtonComponent.current.dsAuroButtonSizeIconDefaultDefault
            ),
            tint = themeColors.textAndIcon.inverse
        )
        Spacer(
            Modifier.width(
                LocalButtonComponent.current.dsAuroButtonPaddingGapMediumDefault
            )
        )
    }
    // The caller's textLabelModifier is extended with vertical centering, which keeps the label
    // aligned with the icons in the row.
    Text(
        text = text,
        modifier = textLabelModifier
            .align(Alignment.CenterVertically),
        color = themeColors.textAndIcon.inverse,
        textAlign = TextAlign.Center,
        style = TextStyle(
            fontWeight = FontWeight.Medium
        ).applyTypography(themeTypography.bodyDefault)
    )

    // The trailing spacer precedes the right icon, mirroring the left side so the gap sits between
    // the text and the icon.
    if (rightIcon != null) {
        Spacer(
            Modifier.width(
                LocalButtonComponent.current.dsAuroButtonPaddingGapMediumDefault
            )
        )
        Icon(
            painter = rightIcon,
            contentDescription = rightIconContentDescription,
            modifier = Modifier
                .size(LocalButtonComponent.current.dsAuroButtonSizeIconDefaultDefault),
            tint = themeColors.textAndIcon.inverse
        )
    }
}
