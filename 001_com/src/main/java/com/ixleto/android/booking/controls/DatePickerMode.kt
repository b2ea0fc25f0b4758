package com.ixleto.android.booking.controls

/**
 * Date picker modes.
 */
enum class DatePickerMode {
    RoundTrip,
    OneWay,
    MultiCity
}
