/*
 * Models how an arc is painted, as one solid Color or a gradient Brush.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

sealed class ArcStyle {
    data class SolidColor(val color: Color) : ArcStyle()
    data class Gradient(val brush: Brush) : ArcStyle()
}
