package com.ixleto.android.booking.controls

import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * The per-cell state of a calendar day: whether it falls in the selected range, whether it is
 * the start/end endpoint, today, a same-day selection, part of the flexible range, plus its [shape].
 */
data class MonthGridDateCellState(
    val inRange: Boolean,
    val isStart: Boolean,
    val isEnd: Boolean,
    val isToday: Boolean,
    val sameDaySelection: Boolean,
    val isFlexibleDay: Boolean,
    val shape: RoundedCornerShape
)
