/*
 * Renders a full-width, 44dp-tall outlined button with a transparent fill, a 1dp brand-coloured
 * border and a centred body-large label, plus a padded preview of it.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.borderBrand
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

/**
 * Takes only a label and a click handler, so unlike PrimaryButton its size, shape and colours are
 * fixed.
 */
@Composable
fun SecondaryDefaultButton(text: String,onButtonClick: () -> Unit) {

  // A 100dp radius is more than half the 44dp height, so the shape clamps it to fully round ends;
  // the transparent container leaves only the border visible.
  Button(
      onClick = onButtonClick,
      modifier = Modifier.fillMaxWidth().height(44.dp),
      shape = RoundedCornerShape(100.dp),
      colors = ButtonDefaults.filledTonalButtonColors(Color.Transparent),
      border = BorderStroke(1.dp, borderBrand)
  ) {
    // Setting the colour on the Text overrides the content colour the button would supply, and
    // CenterVertically comes from the Row scope of the button's content.
    Text(
        text = text,
        modifier = Modifier.wrapContentHeight().align(Alignment.CenterVertically).background(
            Color.Transparent),
        color = textIconDefault,
        textAlign = TextAlign.Center,
        style = FontTextStyles.bodyLarge
    )
  }
}

@Preview
@Composable
fun SecondaryDefaultButtonPreview() {
  // The 10dp padding keeps the border clear of the preview's edges.
  Box(modifier = Modifier.padding(10.dp)) {
    SecondaryDefaultButton("Secondary Default Button",{})
  }
}
