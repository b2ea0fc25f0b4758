/*
 * Fetches bag eligibility from the injected BagsService in two shapes: one returns a NetworkResult
 * holding the response or the caught exception, the other returns the response or null. Both catch
 * any Exception and log a warning.
 */
package services

import android.util.Log
import interfaces.BagEligibilityService
import interfaces.BagsService
import models.NetworkResult
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse

class BagEligibilityServiceImpl(
    private val bagsService: BagsService
) : BagEligibilityService {

    override suspend fun getBagEligibilityResult(
        bagEligibilityRequest: BagEligibilityRequest
    ): NetworkResult<BagEligibilityResponse, out Throwable> {
        return try {
            val response = bagsService.getBagEligibility(bagEligibilityRequest)
            NetworkResult.Success(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.w("BagEligibilityService", "Error on fetch eligibility to add bags: ", e)
            // The exception is kept in the Error, so callers can inspect the cause rather than
            // only seeing a missing value.
            NetworkResult.Error(e, "Error on fetch eligibility to add bags")
        }
    }

    /**
     * retrieve the bag eligibility of the flights passengers
     * @param bagEligibilityRequest
     * @return BagEligibilityResponse, in case of errors it return a null
     */
    override suspend fun getBagEligibility(bagEligibilityRequest: BagEligibilityRequest): BagEligibilityResponse? {
        return try {
            bagsService.getBagEligibility(bagEligibilityRequest)
        } catch (e: Exception) {
            Log.w("BagEligibilityService", "Error on fetch eligibility to add bags: ", e)
            // Any failure collapses to null here, so callers of this variant cannot tell which
            // error occurred.
            null
        }
    }
}
