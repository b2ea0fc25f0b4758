package com.ixleto.android.booking.controls

/**
 * Date selection target
 */
enum class DateSelectionTarget {
    Depart,
    Return
}
