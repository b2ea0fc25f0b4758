/*
 * Contract for reservation data: a search streamed as a Flow of Result states, and a delete keyed
 * by confirmation code.
 */
package com.ixleto.android.repository.reservation

import com.ixleto.android.models.reservation.ReservationSearchResult
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import kotlinx.coroutines.flow.Flow
import models.reservation.search.ReservationSearchRequest

interface ReservationRepository {
    /**
     * Collectors should expect Loading before the outcome.
     */
    fun getReservationSearch(reservationSearchRequest: ReservationSearchRequest): Flow<Result<ReservationSearchResult, CustomNetworkError>>
    fun deleteReservation(confirmationCode: String): Boolean
}
