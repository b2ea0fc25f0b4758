/*
 * Declares the remote contract for a single reservation lookup by confirmation code with an
 * optional last name, and for a reservation search.
 */
package com.ixleto.android.repository.reservation.remote

import com.ixleto.android.models.Reservation
import models.reservation.search.ReservationSearchRequest
import models.reservation.search.ReservationSearchResponse

interface ReservationRemoteDataSource {
    suspend fun getReservation(confirmationCode: String, lastName: String?, isFromMyTrips: Boolean): Reservation?
    suspend fun getReservationSearch(reservationSearchRequest: ReservationSearchRequest): ReservationSearchResponse
}
