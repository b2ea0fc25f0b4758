/*
 * Wraps the same-day-change eligibility call in a cold Flow: each collection emits Loading, calls
 * the service once, then emits Success or Error.
 */
package com.ixleto.android.repository.samedaychange

import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.base.BaseApiService

import interfaces.SameDayChangeService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import models.sameDayChange.SameDayChangeRequest
import models.sameDayChange.SameDayChangeResponse

class SameDayChangeRepository(
    private val sdcService: SameDayChangeService
) : BaseApiService() {

    fun getEligibility(request: SameDayChangeRequest): Flow<Result<SameDayChangeResponse, CustomNetworkError>> {
        return flow {
            emit(Result.Loading)
            // runCatching turns any thrown exception into a failure, so it reaches the collector
            // as an Error instead of ending the flow.
            val response = runCatching {
                sdcService.geSameDayChangeEligibility(request)
            }

            response.onSuccess { emit(Result.Success(it)) }
                .onFailure { emit(Result.Error(it.toCustomNetworkError())) }
        }
    }
}
