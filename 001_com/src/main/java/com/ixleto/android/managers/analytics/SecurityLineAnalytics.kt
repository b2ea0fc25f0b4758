package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.getTAG

/**
 * Spot Saver module analytics. Because this is an object, the displayed flag is shared by all
 * callers for the life of the process.
 */
object SecurityLineAnalytics {
    // ===== Constants =====
    
    // Events
    private const val EVENT_MODULE_DISPLAYED = "event139"
    
    // Pages
    private const val PAGE_APPOINTMENT_RESERVED = "Spot Saver:Success"
    
    // Channels
    private const val CHANNEL_APPOINTMENT_RESERVED = "Pre Travel"
    
    // Actions
    private const val ACTION_DISMISSED = "Home:Spot Saver-Close"
    private const val ACTION_RESERVE_APPOINTMENT = "Home:Spot Saver-Reserve"
    private const val ACTION_VIEW_APPOINTMENT = "Home:Spot Saver-View"
    private const val ACTION_APPOINTMENT_RESERVED = "Spot Saver:Done"
    
    // State to ensure module displayed is only tracked once until reset
    private var isDisplayedTracked = false

    // ===== Constants Ends =====

    /**
     * Resets the tracking state, allowing the module displayed event to be tracked again.
     */
    fun resetTracking() {
        isDisplayedTracked = false
    }

    /**
     * Tracks an event when the security line module is displayed
     * This is only tracked once until the tracking state is reset
     */
    fun trackModuleDisplayed() {
        // The flag is set after sending, so further calls do nothing until resetTracking runs.
        if (!isDisplayedTracked) {
            Log.d(getTAG(), "Tracking Module is Displayed")
            AnalyticsManager.getInstance().trackEventNewFormat(EVENT_MODULE_DISPLAYED)
            isDisplayedTracked = true
        }
    }

    fun trackModuleDismissed() {
        Log.d(getTAG(), "Tracking Module is Dismissed")
        AnalyticsManager.getInstance().trackProp3(ACTION_DISMISSED)
    }

    fun trackReserveAppointmentClicked() {
        Log.d(getTAG(), "Tracking Reserve Appointment Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_RESERVE_APPOINTMENT)
    }

    fun trackViewAppointmentClicked() {
        Log.d(getTAG(), "Tracking View Appointment Clicked")
        AnalyticsManager.getInstance().trackProp3(ACTION_VIEW_APPOINTMENT)
    }

    fun trackAppointmentReservedSuccessfully() {
        Log.d(getTAG(), "Tracking Appointment Reserved Successfully")
        // The done action is passed as the event string of the page call.
        AnalyticsManager.getInstance().trackPageWithEvent(
            PAGE_APPOINTMENT_RESERVED,
            CHANNEL_APPOINTMENT_RESERVED,
            ACTION_APPOINTMENT_RESERVED
        )
    }
}
