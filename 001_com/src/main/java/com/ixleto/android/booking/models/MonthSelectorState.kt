package com.ixleto.android.booking.models

import java.time.YearMonth

/**
 * Holds month range and calendar callbacks for rendering/restricting a datepicker calendar view.
 *
 * @property minMonth the earliest selectable [YearMonth]
 * @property maxMonth the latest selectable [YearMonth]
 * @property onPrev invoked when the calendar advances to the previous [YearMonth]
 * @property onNext invoked when the calendar advances to the next [YearMonth]
 * @property displayMonth the currently displayed [YearMonth]
 * @property onMonthSelected invoked when a month is selected
 */
data class MonthSelectorState(
    val minMonth: YearMonth,
    val maxMonth: YearMonth,
    val onPrev: () -> Unit,
    val onNext: () -> Unit,
    val displayMonth: YearMonth,
    val onMonthSelected: (YearMonth) -> Unit
) {
    /**
     * Returns true when moving to the previous month is allowed for the provided [currentMonth].
     * The previous month becomes unavailable only when it would be before [currentMonth].
     */
    fun isPrevEnabled(currentMonth: YearMonth): Boolean = displayMonth.isAfter(currentMonth)

    /**
     * Returns true when moving to the next month is allowed based on [maxMonth].
     * The next month becomes unavailable only when it would be after [maxMonth].
     */
    fun isNextEnabled(): Boolean = displayMonth.isBefore(maxMonth)
}
