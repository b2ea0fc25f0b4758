/*
 * Turns a reservation-details HTTP response into a ReservationDetailsResponse. Error handling runs
 * first, then the response is printed, and only then is the body decoded.
 */
package factories.reservation_details

import factories.GenericResponseFactory
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.reservation.ReservationResponse
import models.reservation_details.ReservationDetailsResponse

class ReservationDetailsResponseFactory {
    private val reservationDetailsResponseFactory = GenericResponseFactory<ReservationResponse>()
    internal suspend fun handleReservationDetailsResponse(from: HttpResponse): ReservationDetailsResponse {
        reservationDetailsResponseFactory.handleErrors(from)
        reservationDetailsResponseFactory.printResponse(from)
        // Reading the body suspends, which is why this handler is a suspend function.
        return from.call.body<ReservationDetailsResponse>()
    }
}
