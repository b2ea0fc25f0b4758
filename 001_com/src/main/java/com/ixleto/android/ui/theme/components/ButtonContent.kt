/*
 * Renders a button's row content: an optional left icon, the centered text, then an optional right
 * icon. Both icons take their tint from the second color of the colors triple. A null size or
 * state falls back to ButtonSize.Default and ButtonState.Default, and together these pick the
 * icon-to-text gap through getPaddingGap.
 */
package com.ixleto.android.ui.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.utils.compose.config.DualRebrandButtonConfig

@Composable
internal fun RowScope.ButtonContent(
    leftIcon: Painter?,
    text: String,
    dualRebrandButtonConfig: DualRebrandButtonConfig?,
    size: ButtonSize?,
    rightIcon: Painter?,
    colors: Triple<Color, Color, Color>,
    state: ButtonState?
) {
    if (leftIcon != null) {
        Icon(
            painter = leftIcon,
            contentDescription = "Left button icon",
            modifier = Modifier
                .size(LocalButtonComponent.current.dsAuroButtonSizeIconDefaultDefault),
            tint = colors.second
        )
        // Modifier.size makes the spacer square, so the gap value also sets the spacer's height
        // within the row.
        Spacer(Modifier.size((size ?: ButtonSize.Default).getPaddingGap(state ?: ButtonState.Default)))
    }
    // A text style from dualRebrandButtonConfig takes precedence over the size-derived style. No
    // color argument is passed, so Material Text takes its color from the style or the surrounding
    // content color.
    Text(
        text = text,
        textAlign = TextAlign.Center,
        style = dualRebrandButtonConfig?.textStyle ?: (size ?: ButtonSize.Default).getTextStyle()
    )

    if (rightIcon != null) {
        Spacer(Modifier.size((size ?: ButtonSize.Default).getPaddingGap(state ?: ButtonState.Default)))
        Icon(
            painter = rightIcon,
            contentDescription = "Right button icon",
            modifier = Modifier
                .size(LocalButtonComponent.current.dsAuroButtonSizeIconDefaultDefault),
            tint = colors.second
        )
    }
}
