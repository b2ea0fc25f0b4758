package com.ixleto.android.booking.models

import com.ixleto.android.booking.controls.DateSelectionTarget
import java.time.LocalDate

/**
 * State container for date selection.
 * Groups all date-related state parameters into a single immutable object.
 */
data class DateSelectionState(
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val activeTarget: DateSelectionTarget,
    val manualTarget: Boolean
)
