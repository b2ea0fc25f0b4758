/*
 * Draws a full-width, pill-shaped outlined button for the sign-up flow, plus a preview of it. The
 * caller supplies the label and the click handler. The button has a transparent container with a
 * 1dp border in the brand border colour, and the label uses the shared text colour and body-large
 * style.
 */
package com.solbetix.loyaltymembership_module_android.features.signUp

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.borderBrand
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

@Composable
fun SignUpButton(text: String, onButtonClick: () -> Unit) {
    // The "Join_Button" test tag lets UI tests find the button. The 100dp corner radius is more
    // than half the fixed 40dp height, so both ends are fully round.
    Button(
        onClick = onButtonClick,
        modifier = Modifier
            .testTag("Join_Button")
            .fillMaxWidth()
            .height(40.dp),
        shape = RoundedCornerShape(100.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = Color.Transparent
        ),
        border = BorderStroke(1.dp, borderBrand)
    ) {
        // Text sits in the Button's row scope, so align(CenterVertically) centres it within the
        // 40dp height.
        Text(
            text = text,
            modifier = Modifier.wrapContentHeight().align(Alignment.CenterVertically).background(Color.Transparent),
            color = textIconDefault,
            textAlign = TextAlign.Center,
            style = FontTextStyles.bodyLarge)
    }
}

@Preview(showBackground = true)
@Composable
fun SignUpButtonPreview() {
    // The 10dp padding leaves room around the border in the preview.
    Box(modifier = Modifier.padding(10.dp)) {
        // The empty lambda makes clicks do nothing in the preview.
        SignUpButton("Join", {})
    }
}
