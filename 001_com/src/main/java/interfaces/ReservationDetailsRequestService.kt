/*
 * Declares one suspending call that fetches reservation details for a request and may return null.
 */
package interfaces

import models.reservation_details.ReservationDetailsRequest
import models.reservation_details.ReservationDetailsResponse

interface ReservationDetailsRequestService {
    suspend fun getReservationDetails(reservationDetailsRequest: ReservationDetailsRequest): ReservationDetailsResponse?
}
