/*
 * Snapshot of a date picker: month bounds, shown month, chosen start and end dates, selectable
 * date limits, and callbacks for month changes and date taps.
 */
package com.ixleto.android.booking.models

import java.time.LocalDate
import java.time.YearMonth

data class CalendarState(
    val minMonth: YearMonth,
    val maxMonth: YearMonth,
    val displayMonth: YearMonth,
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val requireReturn: Boolean,
    val today: LocalDate,
    val minSelectableDate: LocalDate,
    val maxSelectableDate: LocalDate,
    val onMonthChange: (YearMonth) -> Unit,
    val onDateSelected: (LocalDate) -> Unit,
)
