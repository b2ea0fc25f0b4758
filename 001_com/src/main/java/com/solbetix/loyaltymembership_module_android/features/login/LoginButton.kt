/*
 * Draws a full-width, pill-shaped sign-in button and a preview of it. The caller supplies the
 * label and a click lambda, which goes straight to Button's onClick, so the button keeps no state
 * of its own. Its look comes from shared tokens: surfaceInverse fill, a one-pixel-wide borderBrand
 * outline, Padding.size500 height and white bodyLarge text.
 */
package com.solbetix.loyaltymembership_module_android.features.login

import androidx.compose.foundation.BorderStroke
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
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderBrand
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

/**
 * LoginButton is a rounded, bordered button showing [text], and takes
 * lambda argument [onButtonClick] as its onClick handler.
 */
@Composable
fun LoginButton(
    text: String,
    onButtonClick: () -> Unit
) {
    // UI tests can find this node by the "Sign_In_Button" tag, so renaming it breaks those
    // lookups. Compose shrinks the 100dp corner radius to half the button's height, which gives
    // fully round ends.
    Button(
        onClick = onButtonClick,
        modifier = Modifier
            .testTag("Sign_In_Button")
            .fillMaxWidth()
            .height(Padding.size500),
        shape = RoundedCornerShape(100.dp), // Rounded corners
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = surfaceInverse
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, borderBrand)
    ) {
        // Inside Button's row scope, CenterVertically keeps the label centred in the fixed height,
        // and the white color ignores the theme.
        Text(
            text = text,
            modifier = Modifier
                .wrapContentHeight()
                .align(Alignment.CenterVertically)
                .background(Color.Transparent),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = FontTextStyles.bodyLarge,
        )
    }
}

@Composable
@Preview
fun LoginButtonPreview() {
    // The 10dp padding keeps the outline off the preview's edges, and the empty lambda makes
    // clicks do nothing.
    Box(modifier = Modifier.padding(10.dp)) {
        LoginButton(text = "Sign in", onButtonClick = {})
    }
}
