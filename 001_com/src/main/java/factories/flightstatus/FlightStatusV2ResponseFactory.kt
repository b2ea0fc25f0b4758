/*
 * Reads a V2 flight-status HttpResponse into the same FlightStatus model that the first version
 * returns. This happens after GenericResponseFactory has run handleErrors and printResponse on the
 * response.
 */
package factories.flightstatus

import factories.GenericResponseFactory

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import models.flightstatus.FlightStatus

class FlightStatusV2ResponseFactory {

    private val flightStatusV2ResponseResponseFactory = GenericResponseFactory<FlightStatus>()

    internal suspend fun handleFlightStatusV2Response(from: HttpResponse): FlightStatus {
        flightStatusV2ResponseResponseFactory.apply {
            handleErrors(from)
            printResponse(from)
        }
        return from.body<FlightStatus>()
    }

}
