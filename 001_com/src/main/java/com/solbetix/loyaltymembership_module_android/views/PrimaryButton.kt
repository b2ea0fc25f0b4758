/*
 * Draws a 48dp-tall pill-shaped Material 3 button with a text label, coloured from the shared
 * design tokens unless the caller passes other colours.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault

@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    containerColor: Color = surfaceAccent1,
    contentColor: Color = textIconDefault
) {
  // The flag only decides whether the button stretches to the full width
  val baseModifier = Modifier.then(if (enabled) Modifier.fillMaxWidth() else Modifier)
  // The caller's modifier comes before the width rule, so a size the caller sets is applied first
  // and fillMaxWidth only fills within it; a 24dp corner radius is half the 48dp height, which
  // gives fully round ends.
  Button(
      onClick = onClick,
      modifier = modifier.then(baseModifier).height(48.dp),
      shape = RoundedCornerShape(24.dp),
      colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor)){
        Text(text)

  }
}

@Preview
@Composable
private fun PrimaryButtonPreview() {
  // With enabled left at its default of true, the preview shows the full-width form.
  PrimaryButton("Your rewards", onClick = {})
}
