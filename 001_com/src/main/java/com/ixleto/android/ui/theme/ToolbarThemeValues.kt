/*
 * Holds the toolbar colors and text styles that getToolbarThemeValues resolves in both header
 * modes.
 */
package com.ixleto.android.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * getToolbarThemeValues never passes dividerColor, so it stays null there.
 */
data class ToolbarThemeValues(
    val backgroundColor: Color,
    val contentColor: Color,
    val titleStyle: TextStyle,
    val actionButtonStyle: TextStyle,
    val dividerColor: Color? = null
)
