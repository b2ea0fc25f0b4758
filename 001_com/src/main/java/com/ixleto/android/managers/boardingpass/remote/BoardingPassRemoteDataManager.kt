/*
 * Declares the remote calls that regenerate boarding passes, each emitting a Flow of Result
 * holding either a response or a CustomNetworkError.
 */
package com.ixleto.android.managers.boardingpass.remote

import com.ixleto.android.core.network.requests.BoardingPassRequest
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result

import kotlinx.coroutines.flow.Flow

import models.BoardingPassEligibilitySummary
import models.checkin.boardingpass.BoardingPassEligibilityRequest

interface BoardingPassRemoteDataManager {
    /**
     * The caller supplies the base URL and headers and gets an express check-in boarding pass
     * response.
     */
    fun regenerateBoardingPass(
        baseUrl: String,
        headers: Map<String, String>,
        boardingPassRequest: BoardingPassRequest
    ): Flow<Result<ExpressCheckInBoardingPassesResponse, CustomNetworkError>>


    /**
     * Takes only an eligibility request, with no base URL or header parameters.
     */
    fun newRegenerateBoardingPass(
        boardingPassEligibilityRequest: BoardingPassEligibilityRequest
    ): Flow<Result<BoardingPassEligibilitySummary, CustomNetworkError>>

}
