/*
 * Defines two network regenerations, each returned as a flow of results that hold either data or a
 * CustomNetworkError. It also defines a local boarding pass cache.
 */
package com.ixleto.android.repository.boardingpass

import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.core.network.requests.BoardingPassRequest
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.models.DocumentPassenger
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import kotlinx.coroutines.flow.Flow
import models.BoardingPassEligibilitySummary
import models.checkin.boardingpass.BoardingPassEligibilityRequest

/**
 * Repository interface for Boarding Pass
 */
interface BoardingPassRepository {
    /**
     * Takes an eligibility request and yields an eligibility summary rather than boarding passes.
     */
    fun newRegenerateBoardingPass(
        boardingPassEligibilityRequest: BoardingPassEligibilityRequest
    ): Flow<Result<BoardingPassEligibilitySummary, CustomNetworkError>>
    fun regenerateBoardingPass(
        boardingPassRequest: BoardingPassRequest
    ): Flow<Result<ExpressCheckInBoardingPassesResponse, CustomNetworkError>>
    suspend fun addOrUpdateBoardingPassToCache(checkInTransaction: CheckinTransaction)
    /**
     * Reads without suspending and may return null. An entry is looked up by confirmation code,
     * operating flight number and departure airport, while deletion needs only the confirmation
     * code.
     */
    fun getBoardingPassFromCache(confirmationCode: String, operatingFlightNumber: String, departureAirportCode: String): List<DocumentPassenger>?
    suspend fun deleteBoardingPassesFromCache(confirmationCode: String):Boolean
}
