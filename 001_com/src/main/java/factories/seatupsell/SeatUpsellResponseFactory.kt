/*
 * Turns a seat-upsell HTTP response into a list of SeatUpsell items. It first passes the response
 * to a generic helper for error handling and printing, then decodes the body.
 */
package factories.seatupsell

import factories.GenericResponseFactory

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import models.seatupsell.SeatUpsell

class SeatUpsellResponseFactory {

    private val seatUpsellResponseFactory = GenericResponseFactory<List<SeatUpsell>>()

    internal suspend fun handleSeatUpsellResponse(from: HttpResponse): List<SeatUpsell> {
        seatUpsellResponseFactory.handleErrors(from)
        seatUpsellResponseFactory.printResponse(from)
        return from.call.body<List<SeatUpsell>>()
    }
}
