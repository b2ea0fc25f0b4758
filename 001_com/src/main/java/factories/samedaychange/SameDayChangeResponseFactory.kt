/*
 * Turns a same-day-change eligibility response into a SameDayChangeResponse. A generic factory of
 * the same type runs error handling and printing before the body is decoded.
 */
package factories.samedaychange

import factories.GenericResponseFactory
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.sameDayChange.SameDayChangeResponse

class SameDayChangeResponseFactory {
    private val sameDayChangeResponseFactory = GenericResponseFactory<SameDayChangeResponse>()

    internal suspend fun handleSameDayChangeResponse(from: HttpResponse): SameDayChangeResponse {
        sameDayChangeResponseFactory.handleErrors(from)
        sameDayChangeResponseFactory.printResponse(from)
        return from.call.body<SameDayChangeResponse>()
    }
}
