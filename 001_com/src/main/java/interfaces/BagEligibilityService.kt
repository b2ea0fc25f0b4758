/*
 * Declares two ways to fetch bag eligibility: one wraps the outcome in a NetworkResult with a
 * Throwable error, the other returns a nullable response.
 */
package interfaces

import models.NetworkResult
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse

interface BagEligibilityService {
    suspend fun getBagEligibilityResult(bagEligibilityRequest: BagEligibilityRequest): NetworkResult<BagEligibilityResponse, Throwable>
    suspend fun getBagEligibility(bagEligibilityRequest: BagEligibilityRequest): BagEligibilityResponse?
}
