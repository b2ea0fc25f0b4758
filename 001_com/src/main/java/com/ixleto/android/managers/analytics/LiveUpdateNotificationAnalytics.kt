/*
 * Maps the flight status of a tapped live update notification to a fixed action label and reports
 * it through AnalyticsManager.trackProp3. Each match is logged under this object's own tag.
 */
package com.ixleto.android.managers.analytics

import com.ixleto.android.utils.log

/**
 * Tracking the functions for Live update notifications
 */

object LiveUpdateNotificationAnalytics {

    private const val LOG_TAG = "LiveUpdateAnalytics"

    /**
     * One label per recognised status: Scheduled maps to boarding countdown, Boarding to now
     * boarding, Inflight to inflight and Completed to arrived.
     */
    private const val LIVE_ACTIVITY_BOARDING_COUNTDOWN = "Live activities: boarding countdown"
    private const val LIVE_ACTIVITY_NOW_BOARDING = "Live activities: now boarding"
    private const val LIVE_ACTIVITY_INFLIGHT = "Live activities: inflight"
    private const val LIVE_ACTIVITY_ARRIVED = "Live activities: arrived"

    /**
     * Tracks when a Live update notification is clicked, by flight status
     */
    fun trackBLiveUpdateNotificationClicked(status: String?) {
        // Matching is exact and case-sensitive; a null or any other status logs and tracks
        // nothing.
        when (status) {
            "Scheduled" -> {
                log(LOG_TAG, "Live update boarding countdown is clicked")
                AnalyticsManager.getInstance().trackProp3(LIVE_ACTIVITY_BOARDING_COUNTDOWN)
            }

            "Boarding" -> {
                log(LOG_TAG, "Live update now boarding is clicked")
                AnalyticsManager.getInstance().trackProp3(LIVE_ACTIVITY_NOW_BOARDING)
            }

            "Inflight" -> {
                log(LOG_TAG, "Live update inflight is clicked")
                AnalyticsManager.getInstance().trackProp3(LIVE_ACTIVITY_INFLIGHT)
            }

            "Completed" -> {
                log(LOG_TAG, "Live update arrived is clicked")
                AnalyticsManager.getInstance().trackProp3(LIVE_ACTIVITY_ARRIVED)
            }
        }
    }
}
