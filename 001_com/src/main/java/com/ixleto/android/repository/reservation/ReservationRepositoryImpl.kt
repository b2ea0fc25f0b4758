/*
 * Streams a reservation search as a cold flow that emits Loading, then exactly one of Success or
 * Error. It merges a locally cached reservation with the remote search response into one result.
 * When there is no cached reservation, it fetches the first search hit remotely. Deletion goes
 * only to the local source.
 */
package com.ixleto.android.repository.reservation

import com.ixleto.android.expresscheckin.models.entity.SearchTermType
import com.ixleto.android.models.reservation.ReservationSearchResult
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.repository.reservation.local.ReservationLocalDataSource
import com.ixleto.android.repository.reservation.remote.ReservationRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import models.reservation.search.ReservationSearchRequest

class ReservationRepositoryImpl(
    private val reservationRemoteDataSource: ReservationRemoteDataSource,
    private val reservationLocalDataSource: ReservationLocalDataSource
) : ReservationRepository {

    override fun getReservationSearch(
        reservationSearchRequest: ReservationSearchRequest
    ): Flow<Result<ReservationSearchResult, CustomNetworkError>> = flow {
        // Each collection reruns the whole sequence, starting with this state.
        emit(Result.Loading)

        // Any exception from either data source is caught here and becomes the Error below,
        // including one from fetching the first hit.
        val result = runCatching {
            // A cached reservation is only looked up when searching by confirmation code
            val spicReservation = if (reservationSearchRequest.searchTermType == SearchTermType.CONFIRMATION_CODE.value) {
                reservationLocalDataSource.getReservationByCode(reservationSearchRequest.searchTerm)
            } else {
                null
            }

            val response = reservationRemoteDataSource.getReservationSearch(reservationSearchRequest)

            // A cached reservation takes priority. Otherwise the first hit's locator and last name
            // are used to fetch it, and an empty hit list leaves it null.
            val reservation = spicReservation
                ?: response.hits.firstOrNull()?.let { hit ->
                    reservationRemoteDataSource.getReservation(hit.locator, hit.lastName, false)
                }

            ReservationSearchResult(response, reservation)
        }

        if (result.isSuccess) {
            emit(Result.Success(result.getOrThrow()))
        }
        // A Result holds either a value or an exception, so only one of these two emits runs.
        result.exceptionOrNull()?.let { e ->
            emit(Result.Error(BaseApiService.toCustomNetworkError(e)))
        }
    }

    override fun deleteReservation(confirmationCode: String): Boolean {
        return reservationLocalDataSource.deleteReservation(confirmationCode)
    }
}
