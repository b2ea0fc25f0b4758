package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.TAG

/**
 * Tracking the functions for InFlight Wifi
 */

object InFlightWifiAnalytics {

    /**
     * Each value starts with "Home" or "Menu" to show where the alert appeared. "-View" marks it
     * being shown and "-Join" marks the join tap. The values are sent exactly as spelled.
     */
    private const val HOME_IN_FLIGHT_WIFI_ONBOARDING_ALERT = "Home : Inlight Wifi Onboarding-Alert"
    private const val HOME_IN_FLIGHT_WIFI_ONBOARDING_DISMISS = "Home : Inflight Wifi Connect Later-OK"
    private const val HOME_IN_FLIGHT_WIFI_VIEW = "Home : Inflight Wifi-View"
    private const val HOME_IN_FLIGHT_WIFI_JOIN = "Home : Inflight Wifi-Join"
    private const val MENU_IN_FLIGHT_WIFI_VIEW = "Menu : Inflight Wifi-View"
    private const val MENU_IN_FLIGHT_WIFI_JOIN = "Menu : Inflight Wifi-Join"

    /**
     * Tracks when Homepage Inflight Wifi Onboarding alert is shown
     */
    fun trackInFlightWifiOnboardingAlertShown() {
        Log.d(TAG, "Homescreen Inflight Wifi Onboarding alert is Shown")
        AnalyticsManager.getInstance().trackProp3(HOME_IN_FLIGHT_WIFI_ONBOARDING_ALERT)
    }

    /**
     * Tracks when Homepage Inflight Wifi Onboarding alert is dismissed
     */
    fun trackInFlightWifiOnboardingAlertDismiss() {
        Log.d(TAG, "Homescreen Inflight Wifi Onboarding alert is Dismissed")
        // A dismissal is reported as the "Connect Later-OK" value.
        AnalyticsManager.getInstance().trackProp3(HOME_IN_FLIGHT_WIFI_ONBOARDING_DISMISS)
    }

    /**
     * Tracks when Homepage alert asking to join Inflight Wifi
     */
    fun trackInFlightWifiJoinAlertShown() {
        Log.d(TAG, "Homescreen Inflight Wifi Join alert is Shown")
        // The join alert being shown is reported with the "-View" value.
        AnalyticsManager.getInstance().trackProp3(HOME_IN_FLIGHT_WIFI_VIEW)
    }

    /**
     * Tracks on Homepage when Join button clicked on join Wifi alert
     */
    fun trackInFlightWifiJoinAlertJoined() {
        Log.d(TAG, "Homescreen Inflight Wifi Join alert Join is Clicked")
        AnalyticsManager.getInstance().trackProp3(HOME_IN_FLIGHT_WIFI_JOIN)
    }

    /**
     * Tracks when Menupage alert asking to join Inflight Wifi
     */
    fun trackInFlightWifiMenuJoinAlertShown() {
        Log.d(TAG, "Menu Inflight Wifi Join alert is Shown")
        // This is the same View/Join pair as on the home screen, but with the "Menu" prefix.
        AnalyticsManager.getInstance().trackProp3(MENU_IN_FLIGHT_WIFI_VIEW)
    }

    /**
     * Tracks on Menupage when Join button clicked on join Wifi alert
     */
    fun trackInFlightWifiMenuJoinAlertJoined() {
        Log.d(TAG, "Menu Inflight Wifi Join alert Join is Clicked")
        AnalyticsManager.getInstance().trackProp3(MENU_IN_FLIGHT_WIFI_JOIN)
    }
}
