/*
 * Turns a reservation HTTP response into a ReservationResponse. A shared generic factory handles
 * errors and prints the response before the body is read.
 */
package factories.reservation

import factories.GenericResponseFactory
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.reservation.ReservationResponse

internal class ReservationResponseFactory {

    private val reservationResponseFactory = GenericResponseFactory<ReservationResponse>()

    internal suspend fun handleReservationResponse(from: HttpResponse): ReservationResponse {
        reservationResponseFactory.handleErrors(from)
        reservationResponseFactory.printResponse(from)
        // The body is deserialized into ReservationResponse, which is inferred from the return
        // type.
        return from.body()
    }
}
