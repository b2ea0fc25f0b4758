/*
 * Read-only value holder grouping a badge label's text color, style and padding, with data-class
 * equality and copy.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class BadgeTextProperties(
    val textColor: Color,
    val textStyle: TextStyle,
    val textHorizontalPadding: Dp,
    val textVerticalPadding: Dp
)
