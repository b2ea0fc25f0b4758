package interfaces

import models.checkin.CheckInEligibilityRequest
import models.checkin.CheckInEligibilityResponse

interface CheckInEligibilityService {
    /**
     * The response is nullable, so callers must handle null.
     */
    suspend fun getCheckInEligibility(checkInEligibilityRequest: CheckInEligibilityRequest): CheckInEligibilityResponse?
}
