/*
 * Turns the Ktor response from the add-bags call into an AddBagsResponse. When the shared generic
 * handler throws an ApiException, a copy is rethrown whose status code and message come from
 * errorDetails in the response body. Otherwise the response is printed and its body decoded.
 */
package factories.checkin.addbags

import factories.GenericResponseFactory
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import models.addBags.AddBagsResponse
import models.exceptions.ApiException

class AddBagsResponseFactory {
    private val bagEligibilityResponseFactory = GenericResponseFactory<AddBagsResponse>()

    internal suspend fun handleAddBagsResponse(from: HttpResponse): AddBagsResponse {
        try {
            bagEligibilityResponseFactory.handleErrors(from)
        } catch (e: ApiException) {
            // Fill the API error with the details from the response body.
            val addBagsResponse = from.body<AddBagsResponse>()
            // If errorDetails is null, both fields become null and replace the values the handler
            // set.
            throw e.copy(
                error =
                    e.error.copy(
                        statusCode = addBagsResponse.errorDetails?.code,
                        message = addBagsResponse.errorDetails?.message,
                    ),
            )
        }
        bagEligibilityResponseFactory.printResponse(from)
        return from.body<AddBagsResponse>()
    }
}
