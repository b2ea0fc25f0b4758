/*
 * Only checks the travel documents response for errors; no body is read or returned to the caller.
 */
package factories

import io.ktor.client.statement.HttpResponse

class TravelDocumentsResponseFactory {

    private val travelDocumentsResponseFactory = GenericResponseFactory<String>()

    internal suspend fun handleTravelDocumentsResponse(from: HttpResponse) {
        travelDocumentsResponseFactory.handleErrors(from)
    }
}
