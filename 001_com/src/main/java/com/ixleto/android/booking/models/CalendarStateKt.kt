/*
 * Extensions on CalendarState that check dates against the selectable bounds and derive each
 * month-grid cell's flags and background shape.
 */
package com.ixleto.android.booking.models

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import com.ixleto.android.booking.controls.MonthGridDateCellState
import java.time.LocalDate

/**
 * Both bounds are inclusive, and a null date returns false.
 */
fun CalendarState.isDateInSelectableRange(date: LocalDate?): Boolean {
    return date != null && !date.isBefore(minSelectableDate) && !date.isAfter(maxSelectableDate)
}

fun CalendarState.getDateCellState(date: LocalDate?): MonthGridDateCellState {
    // Strictly inside the range, so the endpoints are excluded, and both dates must be set.
    val isD = date != null && startDate != null && endDate != null &&
            date.isAfter(startDate) && date.isBefore(endDate)
    val isS = startDate != null && date != null && date.isEqual(startDate)
    val isE = endDate != null && date != null && date.isEqual(endDate)
    val isT = date != null && date.isEqual(today)
    val isSorE = isS && isE
    // Without an end date only the start date itself counts as selected
    val isMd = requireReturn && date != null && startDate != null && endDate?.let {
        // The one-day shifts make both ends inclusive: with start on the 3rd and end on the 5th,
        // days 3 through 5 pass.
        date.isAfter(startDate.minusDays(1)) && date.isBefore(it.plusDays(1))
    } ?: date.isEqual(startDate)

    // Start rounds the left side, end the right, and a same-day range gets a full pill.
    val shape = when {
        isS && isE -> RoundedCornerShape(24.dp)
        isS -> RoundedCornerShape(topStart = 24.dp, bottomStart = 24.dp)
        isE -> RoundedCornerShape(topEnd = 24.dp, bottomEnd = 24.dp)
        isD -> RoundedCornerShape(0.dp)
        else -> RoundedCornerShape(0.dp)

    }

    return MonthGridDateCellState(isD, isS, isE, isT, isSorE, isMd, shape)
}
