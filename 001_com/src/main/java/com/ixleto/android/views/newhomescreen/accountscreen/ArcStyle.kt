/*
 * Holds either one solid Color or a gradient Brush; being sealed, a when over it needs just these
 * two cases.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

sealed interface ArcStyle {
    data class Solid(val color: Color) : ArcStyle
    data class Gradient(val brush: Brush) : ArcStyle
}
