/*
 * Declares a reservation lookup that returns a flow of network states: loading first, then either
 * the response or a Throwable.
 */
package com.ixleto.android.repository.newreservation

import com.ixleto.android.models.state.NetworkResult
import kotlinx.coroutines.flow.Flow
import models.reservation.ReservationRequest
import models.reservation.ReservationResponse

interface NewReservationServiceRepository {
    fun getReservation(reservationRequest: ReservationRequest): Flow<NetworkResult<ReservationResponse, Throwable>>
}
