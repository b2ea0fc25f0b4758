/*
 * Holds lookup fields for a check-in eligibility summary and maps them onto a
 * CheckInEligibilityRequest, copying confirmation code, last name, validateOnly and version.
 */
package models

import models.checkin.CheckInEligibilityRequest

data class CheckInEligibilitySummaryRequest(
    val departureAirportCode: String,
    val confirmationCode: String,
    val lastName: String,
    val validateOnly: Boolean,
    val version: Int,
    val permitFirstSegmentOutsideCheckInWindow: Boolean = true,
    val ignoreOpenForCheckInStatus: Boolean = true
) {
    fun toCheckInEligibilityRequest(isPerSegment: Boolean = false): CheckInEligibilityRequest {
        return CheckInEligibilityRequest(
            confirmationCode = confirmationCode,
            departureAirportCode = if (isPerSegment) {
                departureAirportCode
            } else {
                null
            },
            lastName = lastName,
            validateOnly = validateOnly,
            version = version
        )
    }
}
