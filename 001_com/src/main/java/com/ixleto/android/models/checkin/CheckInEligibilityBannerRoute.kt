/*
 * A sealed hierarchy of four singleton objects, so a when over a route can be exhaustive without
 * an else branch.
 */
package com.ixleto.android.models.checkin

/**
 * Represents possible check-in eligibility banner routes
 */
sealed class CheckInEligibilityBannerRoute {

    object SecureInfoRoute : CheckInEligibilityBannerRoute()

    object PassportRoute : CheckInEligibilityBannerRoute()

    object EmergencyContactRoute : CheckInEligibilityBannerRoute()

    object ContactTracingRoute : CheckInEligibilityBannerRoute()
}
