/*
 * Declares check-in eligibility lookups that can be polled per request and stopped one at a time
 * or all at once. Results are read either as a NetworkResult or as a StateFlow of the latest
 * summary.
 */
package interfaces

import kotlinx.coroutines.flow.StateFlow

import models.CheckInEligibilitySummaryResponse
import models.NetworkResult
import models.checkin.CheckInEligibilityRequest

interface CheckInEligibilityCacheService {
    fun startPolling(checkInEligibilityRequest: CheckInEligibilityRequest)
    /**
     * Identifies a poll by a String key rather than by the request object.
     */
    fun stopPolling(key: String)
    fun stopAll()

    suspend fun getCheckInEligibility(checkInEligibilityRequest: CheckInEligibilityRequest, isForcedUpdate: Boolean = false) : NetworkResult<CheckInEligibilitySummaryResponse, Throwable>

    suspend fun getCheckInEligibilityState(checkInEligibilityRequest: CheckInEligibilityRequest, isForcedUpdate: Boolean = false) : StateFlow<CheckInEligibilitySummaryResponse?>
}
