/*
 * Handles the travel advisories response: the generic handler checks it for errors and prints it,
 * and only then is the body deserialized into a TravelAdvisoriesResponse.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import models.content.TravelAdvisoriesResponse

class TravelAdvisoriesResponseFactory {

    private val travelAdvisoriesResponseFactory = GenericResponseFactory<TravelAdvisoriesResponse>()

    internal suspend fun handleTravelAdvisoriesResponse(from: HttpResponse): TravelAdvisoriesResponse {
        travelAdvisoriesResponseFactory.handleErrors(from)
        travelAdvisoriesResponseFactory.printResponse(from)

        return from.body()
    }
}
