/*
 * Extension members on an object derive date-picker behaviour from a TravelDatesSheetConfig, so
 * callers must bring them into scope from the object. Only round-trip mode requires a return date,
 * which shapes the initial target, the continue check and the selection flags.
 */
package com.ixleto.android.booking.models

import com.ixleto.android.booking.controls.DatePickerMode
import com.ixleto.android.booking.controls.DateSelectionTarget
import java.time.LocalDate

object TravelDatesSheetConfigHelpers {

    // The override can only pull the limit earlier, never past 330 days from today.
    fun TravelDatesSheetConfig.maxSelectableDate(today: LocalDate): LocalDate {
        val horizon = today.plusDays(330L)
        val cap = maxSelectableDateOverride ?: today.plusDays(330)
        // With an override of today plus 400 days the result is the horizon; with today plus 100
        // days it is that override.
        return minOf(horizon, cap)
    }

    fun TravelDatesSheetConfig.minSelectableDate(today: LocalDate): LocalDate {
        val override = minSelectableDateOverride ?: today
        // An override before today is ignored, so the minimum is never in the past.
        return maxOf(today, override)
    }

    val TravelDatesSheetConfig.requireReturn: Boolean
        get() = mode == DatePickerMode.RoundTrip

    val TravelDatesSheetConfig.initialTarget: DateSelectionTarget
        get() = when {
            !requireReturn -> DateSelectionTarget.Depart
            depart == null -> DateSelectionTarget.Depart
            // A round trip with a depart date but no return date resumes on return; with both set
            // it restarts at depart.
            ret == null -> DateSelectionTarget.Return
            else -> DateSelectionTarget.Depart
        }

    fun TravelDatesSheetConfig.canContinue(startDate: LocalDate?, endDate: LocalDate?): Boolean {
        return startDate != null && (!requireReturn || endDate != null)
    }

    fun TravelDatesSheetConfig.selectingDepart(activeTarget: DateSelectionTarget, startDate: LocalDate?, manualTarget: Boolean): Boolean {
        // A depart date that is already set is picked again only in round trip, and only when
        // manualTarget is true.
        return activeTarget == DateSelectionTarget.Depart &&
                (startDate == null || (requireReturn && manualTarget))
    }

    fun TravelDatesSheetConfig.selectingReturn(activeTarget: DateSelectionTarget, endDate: LocalDate?, manualTarget: Boolean): Boolean {
        return requireReturn && activeTarget == DateSelectionTarget.Return &&
                (endDate == null || manualTarget)
    }

    fun TravelDatesSheetConfig.hasSelection(startDate: LocalDate?, endDate: LocalDate?): Boolean {
        return startDate != null || endDate != null
    }
}
