/*
 * Fetches boarding-pass data by two routes and reports each outcome as Result values on a cold
 * Flow. Each flow emits Loading first, then one Success or Error. The first route posts to a fixed
 * path via ApiService; the second delegates to BoardingPassEligibilityService. Thrown exceptions
 * are mapped through BaseApiService.toCustomNetworkError.
 */
package com.ixleto.android.managers.boardingpass.remote

import com.ixleto.android.core.network.requests.BoardingPassRequest
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.network.ApiService
import com.ixleto.android.repository.base.BaseApiService

import interfaces.BoardingPassEligibilityService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

import models.BoardingPassEligibilitySummary
import models.checkin.boardingpass.BoardingPassEligibilityRequest

class BoardingPassRemoteDataManagerImpl(
    private val apiService: ApiService,
    private val boardingPassEligibilityService: BoardingPassEligibilityService,
) : BoardingPassRemoteDataManager {

    companion object {
        /**
         * Joined to baseUrl by plain concatenation, so a baseUrl ending in a slash yields a
         * doubled slash.
         */
        private const val REGEN_BOARDING_PASS_URL = "/mobileservices/checkin/passengers/boardingpasses"
    }

    override fun regenerateBoardingPass(
        baseUrl: String,
        headers: Map<String, String>,
        boardingPassRequest: BoardingPassRequest,
    ): Flow<Result<ExpressCheckInBoardingPassesResponse, CustomNetworkError>> = flow {
        // This mutates the caller's request object before it is sent.
        boardingPassRequest.version = ExpressCheckInConfig.apiVersion
        emit(Result.Loading)

        val response = apiService.regenerateBoardingPass(
            baseUrl + REGEN_BOARDING_PASS_URL,
            headers,
            boardingPassRequest,
        )

        // Any unsuccessful response is reported as all passengers already checked in
        if (response.isSuccessful) {
            // A null body throws here, and the catch below turns that into an Error result.
            emit(Result.Success(response.body()!!))
        } else {
            emit(Result.Error(CustomNetworkError.ALL_PAX_CHECKED_IN))
        }
    }.catch { exception ->
        emit(Result.Error(BaseApiService.toCustomNetworkError(exception)))
    }

    /**
     * URL, headers and version stamping are left to the injected eligibility service.
     */
    override fun newRegenerateBoardingPass(
        boardingPassEligibilityRequest: BoardingPassEligibilityRequest,
    ): Flow<Result<BoardingPassEligibilitySummary, CustomNetworkError>> = flow {
        emit(Result.Loading)

        // Only the service call is guarded; failures while emitting propagate
        runCatching {
            boardingPassEligibilityService.getBoardingPassEligibilitySummary(
                boardingPassEligibilityRequest,
            )
        }.onSuccess { response ->
            emit(Result.Success(response))
        }.onFailure { exception ->
            emit(Result.Error(BaseApiService.toCustomNetworkError(exception)))
        }
    }
}
