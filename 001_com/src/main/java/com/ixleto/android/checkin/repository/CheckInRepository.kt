/*
 * Declares check-in data access: two suspend express check-in calls that return nothing directly,
 * the international airport list, a version field, and an eligibility summary delivered as a Flow
 * of Result states.
 */
package com.ixleto.android.checkin.repository

import com.ixleto.android.expresscheckin.models.ExpressCheckInRequest
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.base.BaseRepository
import kotlinx.coroutines.flow.Flow
import models.CheckInEligibilitySummaryRequest
import models.CheckInEligibilitySummaryResponse

interface CheckInRepository : BaseRepository {
    suspend fun getExpressCheckInEligibility(expressCheckInRequest: ExpressCheckInRequest)
    suspend fun startExpressCheckIn(expressCheckInRequest: ExpressCheckInRequest)
    fun getInternationalAirportCodes(): List<String>
    var apiVersion: Int
    /**
     * Both flags default to false, so callers may pass only the request.
     */
    fun getCheckInEligibility(request: CheckInEligibilitySummaryRequest, isForcedUpdate: Boolean = false, isPerSegment: Boolean = false): Flow<Result<CheckInEligibilitySummaryResponse, CustomNetworkError>>
}
