package interfaces

import models.addBags.AddBagsRequest
import models.addBags.AddBagsResponse
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse

/**
 * The add-bags response is nullable, so callers must handle null.
 */
interface BagsService {
    suspend fun getBagEligibility(bagEligibilityRequest: BagEligibilityRequest): BagEligibilityResponse
    suspend fun addBags(addBagsRequest: AddBagsRequest): AddBagsResponse?
}
