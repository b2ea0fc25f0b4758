/*
 * Suspending check of same-day change eligibility, taking a SameDayChangeRequest and returning its
 * response.
 */
package interfaces

import models.sameDayChange.SameDayChangeRequest
import models.sameDayChange.SameDayChangeResponse

interface SameDayChangeService {
    suspend fun geSameDayChangeEligibility(sameDayChangeRequest: SameDayChangeRequest): SameDayChangeResponse
}
