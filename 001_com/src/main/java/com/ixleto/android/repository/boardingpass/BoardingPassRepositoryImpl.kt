/*
 * Implements the boarding pass repository by forwarding each call to one of two data managers.
 * Network calls go to the remote manager, and cache calls go to the local one. The only value this
 * class adds is for regenerateBoardingPass, where it supplies a base URL and headers from
 * BaseApiService using the stored context.
 */
package com.ixleto.android.repository.boardingpass

import android.content.Context
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.core.network.requests.BoardingPassRequest
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.managers.boardingpass.local.BoardingPassLocalDataManager
import com.ixleto.android.managers.boardingpass.remote.BoardingPassRemoteDataManager
import com.ixleto.android.models.DocumentPassenger
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.base.BaseApiService
import kotlinx.coroutines.flow.Flow
import models.BoardingPassEligibilitySummary
import models.checkin.boardingpass.BoardingPassEligibilityRequest

class BoardingPassRepositoryImpl(
    private val context: Context,
    private val boardingPassRemoteDataManager: BoardingPassRemoteDataManager,
    private val boardingPassLocalDataManager: BoardingPassLocalDataManager
) : BaseApiService(), BoardingPassRepository {

    /**
     * Unlike regenerateBoardingPass, this call gives the remote manager only the request and no
     * URL or headers.
     */
    override fun newRegenerateBoardingPass(
        boardingPassEligibilityRequest: BoardingPassEligibilityRequest
    ): Flow<Result<BoardingPassEligibilitySummary, CustomNetworkError>> {
        return boardingPassRemoteDataManager.newRegenerateBoardingPass(
            boardingPassEligibilityRequest
        )
    }

    /**
     * The base URL and headers are fetched from the context again on every call rather than
     * stored.
     */
    override fun regenerateBoardingPass(
        boardingPassRequest: BoardingPassRequest
    ): Flow<Result<ExpressCheckInBoardingPassesResponse, CustomNetworkError>> {
        return boardingPassRemoteDataManager.regenerateBoardingPass(
            getBaseUrl(context),
            getHeaders(context),
            boardingPassRequest
        )
    }

    /**
     * Suspends for as long as the local manager's write takes, and hands over the whole
     * transaction as given.
     */
    override suspend fun addOrUpdateBoardingPassToCache(checkInTransaction: CheckinTransaction) {
        boardingPassLocalDataManager.addOrUpdateBoardingPassToCache(checkInTransaction)
    }

    override fun getBoardingPassFromCache(confirmationCode: String, operatingFlightNumber: String, departureAirportCode: String): List<DocumentPassenger>? {
        return boardingPassLocalDataManager.getBoardingPassFromCache(confirmationCode,operatingFlightNumber,departureAirportCode)
    }

    /**
     * Returns the local manager's Boolean result unchanged.
     */
    override suspend fun deleteBoardingPassesFromCache(confirmationCode: String):Boolean {
        return boardingPassLocalDataManager.deleteBoardingPassesFromCache(confirmationCode)
    }
}
