/*
 * Turns an upcoming-flights HttpResponse into an UpcomingFlightsResponse. It first passes the
 * response to a GenericResponseFactory for handleErrors and printResponse, then deserializes the
 * body.
 */
package factories.checkin.upcomingflights

import factories.GenericResponseFactory

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import models.checkin.upcomingflights.UpcomingFlightsResponse

class UpcomingFlightsResponseFactory {

    private val upcomingFlightsResponseFactory = GenericResponseFactory<UpcomingFlightsResponse>()

    internal suspend fun handleUpcomingFlightsResponse(from: HttpResponse): UpcomingFlightsResponse {
        upcomingFlightsResponseFactory.apply {
            handleErrors(from)
            printResponse(from)
        }
        // The body is read only after handleErrors returns normally.
        return from.body<UpcomingFlightsResponse>()
    }

}
