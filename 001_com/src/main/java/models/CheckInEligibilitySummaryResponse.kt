/*
 * Holds a check-in eligibility summary; every flag defaults to false and both segment groups
 * default to null.
 */
package models

data class CheckInEligibilitySummaryResponse(
    val hasNetworkError: Boolean = false,
    val noEligibleFlights: Boolean = false,
    val isNonRevenueSpaceAvailable: Boolean = false,
    val upcomingFlightsEligibilitySegments: TripSegmentsEligibility? = null,
    val sameDayReturnEligibilitySegments: TripSegmentsEligibility? = null,
)
