package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.TAG

/**
 * Tracking the functions for Lap Infant
 */

object LapInfantAnalytics {

    /**
     * This channel is sent only with the successful-add page view.
     */
    private const val CHECK_IN_CHANNEL = "Checkin"

    /**
     * These values put ": " with no space before it. The two summary actions also use different
     * leading words. Both are sent exactly as written.
     */
    private const val EXPRESS_SUMMARY_UPDATE_LAP_INFANT = "Express Checkin Summary: Update Lap Infant"
    private const val EXPRESS_SUMMARY_ADD_LAP_INFANT = "Checkin Express Summary Start: Add Lap Infant"

    private const val ADD_LAP_INFANT_PAGE_NAME = "Checkin Express Add Lap Infant"
    private const val ADD_LAP_INFANT_SHEET_ADD_ACTION = "Checkin Express Add Lap Infant: Add"
    private const val ADD_LAP_INFANT_SHEET_CLOSE_ACTION = "Checkin Express Add Lap Infant: Close"

    /**
     * A successful add is reported as a view of this summary page, not as an action.
     */
    private const val LAP_INFANT_SUMMARY_PAGE_NAME = "Checkin Express Lap Infant Summary"
    private const val LAP_INFANT_SUMMARY_SHEET_ADD_ACTION = "Checkin Express Lap Infant Summary: Add Lap Infant"
    private const val LAP_INFANT_SUMMARY_SHEET_UPDATE_ACTION = "Checkin Express Lap Infant Summary: Update Lap Infant"
    private const val LAP_INFANT_SUMMARY_SHEET_CLOSE_ACTION = "Checkin Express Lap Infant Summary: Close"
    private const val LAP_INFANT_SUMMARY_SHEET_TRAVELING_WITH_LAP_INFANT_LINK = "Checkin Express Lap Infant Summary: Traveling with Lap Infants"
    private const val LAP_INFANT_SUMMARY_SHEET_CALL_RESERVATIONS_LINK = "Checkin Express Lap Infant Summary: Call Reservations"
    /**
     * The success event is paired with the lap infant key set to LAP_INFANT_COUNT.
     */
    private const val ADD_LAP_INFANT_SUCCESS_EVENT = "event101"
    private const val VAR_LAP_INFANT = "&&eVar100"
    /**
     * This is a fixed value, so every successful add reports a count of "1".
     */
    private const val LAP_INFANT_COUNT = "1"

    /**
     * Tracks when on Express Check in summary screen, Add Lap Infant button is clicked
     */
    fun trackExpressAddLapInfantButtonClicked() {
        Log.d(TAG, "Express Add Lap Infant button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                EXPRESS_SUMMARY_ADD_LAP_INFANT
        )
    }

    /**
     * Tracks when on Express Check in summary screen, Update Lap Infant button is clicked
     */
    fun trackExpressUpdateLapInfantButtonClicked() {
        Log.d(TAG, "Express Update Lap Infant button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                EXPRESS_SUMMARY_UPDATE_LAP_INFANT
        )
    }

    /**
     * Tracks when on Add Lap Infant screen, Add button is clicked
     */
    fun trackAddLapInfantSheetAddButtonClicked() {
        Log.d(TAG, "Add Lap Infant - Add button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                ADD_LAP_INFANT_SHEET_ADD_ACTION
        )
    }

    /**
     * Tracks when on Add Lap Infant screen, Close button is clicked
     */
    fun trackAddLapInfantSheetCloseButtonClicked() {
        Log.d(TAG, "Add Lap Infant - Close button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                ADD_LAP_INFANT_SHEET_CLOSE_ACTION
        )
    }

    /**
     * Tracks when on Lap Infant Summary screen, Add button is clicked
     */
    fun trackLapInfantSummarySheetAddButtonClicked() {
        Log.d(TAG, "Lap Infant Summary - Add button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                LAP_INFANT_SUMMARY_SHEET_ADD_ACTION
        )
    }

    /**
     * Tracks when on Lap Infant Summary screen, Update button is clicked
     */
    fun trackLapInfantSummarySheetUpdateButtonClicked() {
        Log.d(TAG, "Lap Infant Summary - Update button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                LAP_INFANT_SUMMARY_SHEET_UPDATE_ACTION
        )
    }

    /**
     * Tracks when on Lap Infant Summary screen, Close button is clicked
     */
    fun trackLapInfantSummarySheetCloseButtonClicked() {
        Log.d(TAG, "Lap Infant Summary - Close button is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                LAP_INFANT_SUMMARY_SHEET_CLOSE_ACTION
        )
    }

    /**
     * Tracks when on Lap Infant Summary screen, Traveling with Lap Infant link is clicked
     */
    fun trackLapInfantSummarySheetTravelingWithLapInfantLinkClicked() {
        Log.d(TAG, "Lap Infant Summary - Traveling with Lap Infant link is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                LAP_INFANT_SUMMARY_SHEET_TRAVELING_WITH_LAP_INFANT_LINK
        )
    }

    /**
     * Tracks when on Lap Infant Summary screen, Call Reservations link is clicked
     */
    fun trackLapInfantSummarySheetCallReservationsLinkClicked() {
        Log.d(TAG, "Lap Infant Summary - Call Reservations link is Clicked")
        AnalyticsManager.getInstance().trackProp3(
                LAP_INFANT_SUMMARY_SHEET_CALL_RESERVATIONS_LINK
        )
    }

    /**
     * Tracks After succesfull Add Lap Infant, Lap Infant Summary screen is displayed
     */
    fun trackAddLapInfantSuccessful() {
        Log.d(TAG, "Add Lap Infant - Successful")
        // The event and variable go with the page view, so the count is tied to the summary page.
        // The add sheet page is not used.
        AnalyticsManager.getInstance().trackPageWithEventAndVariables(
                LAP_INFANT_SUMMARY_PAGE_NAME, CHECK_IN_CHANNEL,
                ADD_LAP_INFANT_SUCCESS_EVENT, hashMapOf(
                VAR_LAP_INFANT to LAP_INFANT_COUNT

        )
        )
    }
}
