/*
 * Position classes that decide which corners of an unselected segment are rounded.
 */
package com.ixleto.android.ui.theme.components.segmentedpicker

enum class SegmentedPickerIndex {
    first, last, unknown
}
