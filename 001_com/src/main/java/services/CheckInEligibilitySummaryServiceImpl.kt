package services

import interfaces.CheckInEligibilityCacheService
import interfaces.CheckInEligibilitySummaryService
import models.CheckInEligibilitySummaryRequest
import models.CheckInEligibilitySummaryResponse
import models.NetworkResult

class CheckInEligibilitySummaryServiceImpl(
    private val checkInEligibilityCacheService: CheckInEligibilityCacheService
) : CheckInEligibilitySummaryService {

    /**
     * Retrieves a mapped response from Check-In eligibility service call
     * @param request checkin eligibility summary request used to fetch checkin eligibility data.
     * @param isForcedUpdate if true discards old cache data
     * @return [CheckInEligibilitySummaryResponse] from the service, or one with the hasNetworkError flag set when the call failed
     */
    override suspend fun getCheckInEligibilitySummary(
        request: CheckInEligibilitySummaryRequest,
        isForcedUpdate: Boolean,
        isPerSegment: Boolean
    ): CheckInEligibilitySummaryResponse {
        // isPerSegment only shapes the converted request. Whether stored data is reused is left to
        // the cache service.
        val networkResult = checkInEligibilityCacheService.getCheckInEligibility(
            request.toCheckInEligibilityRequest(isPerSegment),
            isForcedUpdate
        )

        return when (networkResult) {
            is NetworkResult.Error -> CheckInEligibilitySummaryResponse(hasNetworkError = true)
            is NetworkResult.Success -> {
                // A success whose data is not a CheckInEligibilitySummaryResponse is not treated
                // as an error. It gives a default response with hasNetworkError false, as does any
                // other result type.
                networkResult.data as? CheckInEligibilitySummaryResponse
                    ?: CheckInEligibilitySummaryResponse(hasNetworkError = false)
            }
            else -> CheckInEligibilitySummaryResponse(hasNetworkError = false)
        }
    }
}
