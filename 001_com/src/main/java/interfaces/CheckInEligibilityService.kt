/*
 * Declares one suspending call that returns a non-null check-in eligibility response for a
 * request.
 */
package interfaces

import models.checkin.CheckInEligibilityRequest
import models.checkin.CheckInEligibilityResponse

interface CheckInEligibilityService {
    suspend fun getCheckInEligibility(checkInEligibilityRequest: CheckInEligibilityRequest): CheckInEligibilityResponse
}
