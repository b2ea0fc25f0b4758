/*
 * Draws a toolbar as a Compose content lambda, with a centered title and optional text buttons on
 * the start and end edges. The class itself implements the @Composable () -> Unit function type,
 * so an instance can fill any such content slot. All text, styles and handlers are fixed when it
 * is built.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.ixleto.android.utils.compose.resource.Dimensions

internal class ToolbarWithTitleAndActionButtonsContent(
  private val title: String,
  private val titleStyle: TextStyle,
  private val leftButtonTitle: String?,
  private val onLeftButtonClick: (() -> Unit)?,
  private val actionButtonStyle: TextStyle,
  private val rightButtonTitle: String?,
  private val onRightButtonClick: (() -> Unit)?
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.TopStart
    ) {
      Text(
        text = title,
        modifier = Modifier.align(Alignment.Center),
        style = titleStyle
      )

      // A button is drawn only when its title is non-null. A null click handler still gives a
      // clickable label that does nothing.
      if (leftButtonTitle != null) {
        Text(
          text = leftButtonTitle,
          modifier = Modifier
            .align(Alignment.CenterStart)
            .padding(start = Dimensions.Padding.S)
            .clickable(onClick = onLeftButtonClick ?: {}),
          style = actionButtonStyle
        )
      }

      // Mirrors the left button on the end edge and uses the same actionButtonStyle.
      if (rightButtonTitle != null) {
        Text(
          text = rightButtonTitle,
          modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = Dimensions.Padding.S)
            .clickable(onClick = onRightButtonClick ?: {}),
          style = actionButtonStyle
        )
      }
    }
  }
}
