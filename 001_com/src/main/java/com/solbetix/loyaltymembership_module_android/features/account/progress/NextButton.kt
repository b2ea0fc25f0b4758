/*
 * Draws a fixed-size, pill-shaped outlined button that shows one line of centred text and runs the
 * given callback when tapped.
 */
package com.solbetix.loyaltymembership_module_android.features.account.progress

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

@Composable
internal fun NextButton(
    text: String,
    onButtonClick: () -> Unit
) {
    // The size is fixed at 160 by 34 dp with zero content padding, so longer text is cut to one
    // line instead of widening the button; the transparent container shows only the
    // inverse-coloured border over whatever lies behind.
    Button(
        onClick = onButtonClick,
        modifier = Modifier
            .size(width = 160.dp, height = 34.dp),
        shape = RoundedCornerShape(100.dp),
        colors = ButtonDefaults.filledTonalButtonColors(containerColor = Color.Transparent),
        border = BorderStroke(1.dp, borderInverse),
        contentPadding = PaddingValues(Padding.size0)
    ) {
        // Aligning CenterVertically centres the label inside the Button's row scope, and the text
        // uses the inverse token to match the border colour.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .background(Color.Transparent),
            color = textIconInverse,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = FontTextStyles.bodySmall
        )
    }
}
