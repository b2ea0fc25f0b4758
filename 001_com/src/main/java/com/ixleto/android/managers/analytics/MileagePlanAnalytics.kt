package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.TAG

/**
 * Tracking the functions for Mileage plan
 */

object MileagePlanAnalytics {
    private const val CHANNEL_MY_ACCOUNT = "My Account"
    private const val MILEAGE_PLAN_ACTIVITY = "My Account: Mileage Activity"

    /**
     * Track Mileage plan activity page is displayed
     */
    fun trackMileagePlanDisplayed() {
        Log.d(TAG, "Mileage plan activity page is Displayed")
        // This is a page view in the My Account channel, not a trackProp3 action.
        AnalyticsManager.getInstance().trackPage(MILEAGE_PLAN_ACTIVITY, CHANNEL_MY_ACCOUNT)
    }

    /**
     * Track error occurred
     *
     * @param errorMessage
     */
    fun trackMileagePlanErrorMessage(errorMessage: String) {
        // The error text is only passed on for tracking and never written to the debug log.
        Log.d(TAG, "Mileage plan activity error")
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage)
    }
}
