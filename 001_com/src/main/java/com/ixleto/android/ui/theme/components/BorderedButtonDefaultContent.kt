/*
 * Lays out a bordered button's row content: an optional left icon, the centered text label, then
 * an optional right icon. Icon size and the icon-to-text gap come from LocalButtonComponent. Both
 * icons are tinted with the default UI icon color resolved from LocalColors, so their tint does
 * not follow the textColor parameter.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor

/**
 * This function is responsible for rendering button content along with its icons and text.
 */
@Composable
internal fun RowScope.BorderedButtonDefaultContent(
    leftIcon: Painter?,
    textModifier: Modifier,
    text: String,
    textColor: Color,
    textStyle: TextStyle,
    rightIcon: Painter?,
    leftIconContentDescription: String?,
    rightIconContentDescription: String?
) {
    // The gap after the left icon is added only when that icon exists, so a text-only button gets
    // no leading spacing.
    if (leftIcon != null) {
        Icon(
            painter = leftIcon,
            contentDescription = leftIconContentDescription,
            modifier = Modifier
                .size(LocalButtonComponent.current.dsAuroButtonSizeIconDefaultDefault),
            tint = LocalColors.current
                .toColor(ColorTokenIdentifier.dsIconUiDefaultDefault)
        )
        Spacer(
            Modifier.width(
                LocalButtonComponent.current.dsAuroButtonPaddingGapMediumDefault
            )
        )
    }
    // The caller's textModifier is extended with vertical centering inside the row. Color and
    // style are passed through unchanged from the parameters.
    Text(
        text = text,
        modifier = textModifier
            .align(Alignment.CenterVertically),
        color = textColor,
        textAlign = TextAlign.Center,
        style = textStyle
    )

    // The spacer comes before the right icon, mirroring the left side, so the gap always lies
    // between the icon and the text.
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
            tint = LocalColors.current.toColor(ColorTokenIdentifier.dsIconUiDefaultDefault)
        )
    }
}
