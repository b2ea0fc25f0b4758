/*
 * Draws a full-width, 48.dp-high outlined call-to-action button with a 1.dp border and a centered
 * label, plus a private preview with a sample label. Unlike DefaultButton, it accepts a Modifier.
 * The caller's modifier comes first in the chain, ahead of fillMaxWidth and the fixed height, so
 * callers can add padding or tags.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

@Composable
fun OutlinedCTAButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit) {
    // The 24.dp corner radius is exactly half the 48.dp height, which makes the ends semicircles.
    // If the height changes, the radius must change with it to keep that shape. contentColor only
    // sets the default color for the content, because the Text below sets its own color.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth()
            .height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = textIconDefault,
        ),
        border = BorderStroke(1.dp, Color(0xFF0B1D2A))
    ) {
        // The style copies only four fields from bodyDefault instead of using the whole style, so
        // its other properties, such as letter spacing, are not applied.
        Text(
            text = text,
            style = TextStyle(
                color = textIconDefault,
                fontSize = FontTextStyles.bodyDefault.fontSize,
                fontWeight = FontTextStyles.bodyDefault.fontWeight,
                fontFamily = FontTextStyles.bodyDefault.fontFamily,
                textAlign = TextAlign.Center,
                lineHeight = FontTextStyles.bodyDefault.lineHeight,
            )
        )
    }
}


@Preview
@Composable
private fun OutlinedCTAButtonPreview() {
    // The trailing lambda is onClick, and modifier keeps its default.
    OutlinedCTAButton(text = "Compare benefits") {

    }
}
