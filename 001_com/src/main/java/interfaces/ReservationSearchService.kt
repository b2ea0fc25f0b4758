/*
 * Declares a reservation search that takes a request object and may return null.
 */
package interfaces

import models.reservation.search.ReservationSearchRequest
import models.reservation.search.ReservationSearchResponse

interface ReservationSearchService {
    suspend fun getReservationSearch(reservationSearchRequest: ReservationSearchRequest): ReservationSearchResponse?
}
