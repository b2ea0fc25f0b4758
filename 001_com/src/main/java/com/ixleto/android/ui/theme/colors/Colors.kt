/*
 * Maps each color token identifier to its Compose color, marked @Stable for recomposition checks.
 */
package com.ixleto.android.ui.theme.colors

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier

@Stable
data class Colors (val colors: HashMap<ColorTokenIdentifier, Color>)
