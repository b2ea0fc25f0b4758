package com.ixleto.android.ui.theme.components.segmentedpicker

import androidx.compose.ui.unit.dp

/**
 * Shared picker sizes in dp: the gap between items and the picker height.
 */
object SegmentedPicker {
    val itemsSpacing = 2.dp
    val height = 32.dp
}
