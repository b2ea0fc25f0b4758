/*
 * Corner radii: 16dp for outer or selected corners, 4dp for inner unselected ones.
 */
package com.ixleto.android.ui.theme.components.segmentedpicker

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object SegmentedPickerCornerRadius {

    val default: Dp = 16.dp
    val notSelected: Dp = 4.dp

}
