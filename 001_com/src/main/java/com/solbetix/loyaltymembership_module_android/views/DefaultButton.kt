/*
 * Draws a full-width, pill-shaped Compose button that shows caller-supplied text and passes taps
 * to the caller's lambda, along with a preview that places it in a padded Box. It takes no
 * Modifier parameter, so its width, height, shape, colors and test tag are fixed inside it.
 * Callers control its layout only through the container they put it in.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

@Composable
fun DefaultButton(
    text: String,
    onButtonClick: () -> Unit
) {
    // RoundedCornerShape(100.dp) is larger than half the 44.dp height, so Compose clamps each
    // corner to a full semicircle and the ends stay round at any width. UI tests find the button
    // by the "Default_Button" tag, so renaming the tag breaks those lookups. surfaceAccent1 is
    // passed by position as the container color of the filled-tonal colors.
    Button(
        onClick = onButtonClick,
        shape = RoundedCornerShape(100.dp), modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .testTag("Default_Button"),
        colors = ButtonDefaults.filledTonalButtonColors(
            surfaceAccent1
        )
    ) {
        // The Text sits in Button's RowScope, so align(Alignment.CenterVertically) centers it in
        // the row. textAlign only matters once the label wraps onto several lines.
        Text(
            text = text,
            modifier = Modifier
                .wrapContentHeight()
                .align(Alignment.CenterVertically)
                .background(Color.Transparent),
            color = textIconDefault,
            textAlign = TextAlign.Center,
            style = FontTextStyles.bodyLarge
        )
    }
}

@Preview
@Composable
fun DefaultButtonPreview() {
    Box(
        modifier = Modifier
            .padding(10.dp)
    ) {
        // The empty trailing lambda fills onButtonClick, so taps in the preview do nothing.
        DefaultButton(text = "Default Button") {

        }
    }
}
