/*
 * Bundles what a travel-dates sheet needs: picker mode, current depart and return dates, a
 * flexibility flag, optional selectable-range overrides, a formatter and callbacks for dismissal,
 * flexibility and chosen dates.
 */
package com.ixleto.android.booking.models

import com.ixleto.android.booking.controls.DatePickerMode
import java.time.LocalDate
import java.time.format.DateTimeFormatter

data class TravelDatesSheetConfig(
    val mode: DatePickerMode,
    val depart: LocalDate?,
    val ret: LocalDate?,
    val flexible: Boolean,
    val minSelectableDateOverride: LocalDate? = null,
    val maxSelectableDateOverride: LocalDate? = null,
    val dateFormatter: DateTimeFormatter,
    val onDismissRequest: () -> Unit,
    val onFlexibleChange: (Boolean) -> Unit,
    val onDatesSelected: (LocalDate?, LocalDate?) -> Unit,
)
