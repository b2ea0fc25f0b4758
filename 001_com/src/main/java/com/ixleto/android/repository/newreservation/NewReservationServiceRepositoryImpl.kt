/*
 * Wraps the reservation service call in a cold flow that emits Loading, then Success with the
 * response or Error with the caught Throwable. Each collection starts the flow over and calls the
 * service again; nothing is cached between collectors.
 */
package com.ixleto.android.repository.newreservation

import com.ixleto.android.models.state.NetworkResult
import interfaces.ReservationService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import models.reservation.ReservationRequest
import models.reservation.ReservationResponse

class NewReservationServiceRepositoryImpl(
    private val reservationService: ReservationService,
) : NewReservationServiceRepository {

    override fun getReservation(reservationRequest: ReservationRequest): Flow<NetworkResult<ReservationResponse, Throwable>> = flow {
        emit(NetworkResult.Loading)
        runCatching { reservationService.getReservation(reservationRequest) }.onSuccess {
            emit(NetworkResult.Success(it))
        }.onFailure { emit(NetworkResult.Error(it)) }
    }
}
