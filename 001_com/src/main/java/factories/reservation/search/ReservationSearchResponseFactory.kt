/*
 * Converts a reservation search HTTP response into a ReservationSearchResponse. The shared generic
 * factory handles errors and prints the response, and only then is the body deserialized.
 */
package factories.reservation.search

import factories.GenericResponseFactory
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.reservation.search.ReservationSearchResponse

internal class ReservationSearchResponseFactory {

    private val reservationSearchResponseFactory = GenericResponseFactory<ReservationSearchResponse>()

    internal suspend fun handleReservationSearchResponse(from: HttpResponse): ReservationSearchResponse {
        reservationSearchResponseFactory.handleErrors(from)
        reservationSearchResponseFactory.printResponse(from)
        // The target type for deserialization is taken from the function's return type.
        return from.body()
    }
}
