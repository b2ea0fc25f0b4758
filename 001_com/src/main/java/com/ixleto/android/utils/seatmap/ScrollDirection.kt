/*
 * Three values naming a vertical scroll direction, including an UNKNOWN state.
 */
package com.ixleto.android.utils.seatmap

enum class ScrollDirection {
    UNKNOWN, DOWN, UP
}
