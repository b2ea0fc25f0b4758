/*
 * Suspending lookup of a reservation: a ReservationRequest in, its ReservationResponse back.
 */
package interfaces

import models.reservation.ReservationRequest
import models.reservation.ReservationResponse

interface ReservationService {
    suspend fun getReservation(reservationRequest: ReservationRequest): ReservationResponse
}
