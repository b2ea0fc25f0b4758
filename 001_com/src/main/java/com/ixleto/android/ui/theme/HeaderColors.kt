package com.ixleto.android.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Simple data class to hold header colors
 */
data class HeaderColors(
    val backgroundColor: Color,
    val textColor: Color,
    val actionButtonColor: Color
)
