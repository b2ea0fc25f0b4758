package com.ixleto.android.booking.sheets

/**
 * Modal presentation state for flight search sheets.
 *
 * [onDismissRequest] is invoked when the sheet is dismissed.
 */
data class FlightSearchModalState(
    val title: String,
    val show: Boolean,
    val onDismissRequest: () -> Unit,
    val showHeader: Boolean = true,
)
