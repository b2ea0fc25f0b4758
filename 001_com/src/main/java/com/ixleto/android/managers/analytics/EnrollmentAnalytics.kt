/*
 * Sends a single page view when enrollment starts from the home screen, using the get-started page
 * label and the home channel; no state is kept.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.utils.extension.TAG

object EnrollmentAnalytics {
    private const val CHANNEL_HOME = "Home"
    private const val ENROLLMENT_STARTED = "Home: Lets Get Started"

    fun trackJoinMileagePlan() {
        Log.d(TAG, "Join Mileage Plan on ASCom - PremiumLandingScreen launched")
        AnalyticsManager.getInstance()
            .trackPage(ENROLLMENT_STARTED, CHANNEL_HOME)
    }
}
