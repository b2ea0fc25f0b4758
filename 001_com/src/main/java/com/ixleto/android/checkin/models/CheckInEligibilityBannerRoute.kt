/*
 * Lists the destinations a check-in eligibility banner can lead to, as a closed set of singleton
 * screen routes plus one route that carries an external link string.
 */
package com.ixleto.android.checkin.models

sealed class CheckInEligibilityBannerRoute {
    object FlightDetailsRoute : CheckInEligibilityBannerRoute()
    object PassportRoute : CheckInEligibilityBannerRoute()
    object ContactTracingRoute : CheckInEligibilityBannerRoute()
    object EmergencyContactRoute : CheckInEligibilityBannerRoute()
    object SecureInfoRoute : CheckInEligibilityBannerRoute()
    object SeatMapRoute : CheckInEligibilityBannerRoute()
    class ExternalLinkRoute(val externalLink: String) : CheckInEligibilityBannerRoute()
}
