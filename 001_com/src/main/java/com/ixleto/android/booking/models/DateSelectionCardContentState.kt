package com.ixleto.android.booking.models

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Immutable state for the date selection card content.
 * Groups all display and interaction parameters.
 *
 * Unlike [DateSelectionState], which tracks what's selected, this controls
 * how dates and callbacks are displayed.
 */
data class DateSelectionCardContentState(
    val departLabel: String,
    val returnLabel: String,
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val selectingDepart: Boolean,
    val selectingReturn: Boolean,
    val dateFormatter: DateTimeFormatter,
    val selectDatePlaceholder: String,
    val isRoundTrip: Boolean,
    val onDepartClick: () -> Unit,
    val onReturnClick: () -> Unit
)
