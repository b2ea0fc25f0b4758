/*
 * Reports the home screen's next-flight module to AnalyticsManager, sending displays as numbered
 * events through trackEventNewFormat and clicks as fixed link names through trackProp3. Only the
 * module-displayed event is sent once per cycle, using the isDisplayedTracked flag; resetTracking
 * clears the flag so the next display is sent again.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.getTAG

object NextFlightAnalytics {

    private const val EVENT_MODULE_DISPLAYED = "event134"
    private const val EVENT_CHECK_IN_CTA_DISPLAYED = "event136"
    private const val EVENT_VIEW_BOARDING_PASS_CTA_DISPLAYED = "event135"

    private const val ACTION_MODULE_CLICKED = "Home:Next Flight Module"
    private const val ACTION_CHECK_IN_CLICKED = "Home:Check In"
    private const val ACTION_VIEW_BOARDING_PASS_CLICKED = "Home:View Boarding Pass"

    /**
     * The object holds this flag for as long as it exists, so every caller shares it; only
     * trackModuleDisplayed sets it and only resetTracking clears it.
     */
    private var isDisplayedTracked = false

    fun resetTracking() {
        isDisplayedTracked = false
    }

    fun trackModuleDisplayed() {
        // Calling display, display, reset, display sends event134 twice, not three times.
        if (!isDisplayedTracked) {
            Log.d(getTAG(), "Tracking Module is Displayed")
            AnalyticsManager.getInstance().trackEventNewFormat(EVENT_MODULE_DISPLAYED)
            isDisplayedTracked = true
        }
    }

    fun trackCheckInCTADisplayed() {
        // Unlike the module event, this has no flag, so each call sends event136 again.
        Log.d(getTAG(), "Tracking Check-in CTA is Displayed")
        AnalyticsManager.getInstance().trackEventNewFormat(EVENT_CHECK_IN_CTA_DISPLAYED)
    }

    fun trackViewBoardingPassCTADisplayed() {
        Log.d(getTAG(), "Tracking View boarding pass CTA is Displayed")
        AnalyticsManager.getInstance().trackEventNewFormat(EVENT_VIEW_BOARDING_PASS_CTA_DISPLAYED)
    }

    fun trackModuleCTAClicked() {
        Log.d(getTAG(), "Tracking Module is Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_MODULE_CLICKED)
    }

    fun trackCheckInCTAClicked() {
        Log.d(getTAG(), "Tracking Check-in CTA is Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_CHECK_IN_CLICKED)
    }

    fun trackViewBoardingCTAClicked() {
        Log.d(getTAG(), "Tracking View boarding pass CTA is Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_VIEW_BOARDING_PASS_CLICKED)
    }
}
