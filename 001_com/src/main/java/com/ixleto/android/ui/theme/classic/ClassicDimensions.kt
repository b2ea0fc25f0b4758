/*
 * Supplies the classic theme's dimensions: a 6 dp container corner radius.
 */
package com.ixleto.android.ui.theme.classic

import androidx.compose.ui.unit.dp
import com.ixleto.android.ui.theme.AppDimension

val ClassicDimensions = AppDimension(
    containerCornerRadius = 6.dp
)
