/*
 * Draws a button label as bold body-style text in the given colour. The text is padded at its
 * start by the small padding dimension, which keeps it apart from whatever comes before it in the
 * row.
 */
package com.ixleto.android.activities.checkedbags

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body

/**
 * The RowScope receiver means this can only be called inside a Row's content.
 */
@Composable
internal fun RowScope.CheckedBagsButtonContent(
    buttonText: String,
    textColor: Color
) {
    Text(
        text = buttonText,
        modifier = Modifier.padding(start = Dimensions.Padding.S),
        color = textColor,
        style = body.copy(fontWeight = FontWeight.Bold)
    )
}
