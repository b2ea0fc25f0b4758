package com.ixleto.android.views.flightcard

/**
 * Types of Hawaiian action buttons that can be opened.
 */
enum class HawaiianButtonType {
    CHECK_IN,
    MANAGE_TRIP,
    SELECT_SEATS
}
