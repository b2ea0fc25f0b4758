/*
 * Shows a small text note in the tertiary text color and the small body style, both read from the
 * theme's composition locals. The setter fills a ComposeView with the preview composable, which
 * supplies a minimal typography, a single color token and a fixed note string.
 */
package com.ixleto.android.views.trips

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.ui.theme.colors.Colors
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis

/**
 * Handles partner airline text
 * @param composeView view whose content shows the note
 */

fun setOperatedByPartnerAirlinesNoteSection(composeView: ComposeView) = composeView.setContent {
    OperatedByPartnerAirlinesNotePreview()
}

@Composable
fun OperatedByPartnerAirlinesNote(note: String) {
    // LocalColors and AlaskaLocalTypography must be provided by an ancestor composition; the
    // preview below does that with only the values this composable reads.
    val colors = LocalColors.current
    val textBodySm = AlaskaLocalTypography.current.textBodySm
    val tertiaryDefault = colors.toColor(ColorTokenIdentifier.dsTextTertiaryDefault)

    Text(
        text = note,
        color = tertiaryDefault,
        style = textBodySm)
}

@Preview
@Composable
fun OperatedByPartnerAirlinesNotePreview() {
    // Only textBodySm and the one tertiary color token are supplied, which is all the note
    // reads.
    val typography = AlaskaTypography(textBodySm = bodySmallEmphasis)
    val colors = Colors(
        hashMapOf(ColorTokenIdentifier.dsTextTertiaryDefault to Color(0xFF6A717C))
    )

    CompositionLocalProvider(
        AlaskaLocalTypography provides typography,
        LocalColors provides colors
    ) {
        // This fixed string is also what the view set up by
        // setOperatedByPartnerAirlinesNoteSection shows, since that setter renders this preview.
        OperatedByPartnerAirlinesNote("operated note")
    }
}
