/*
 * Handles a flight-status HttpResponse by running GenericResponseFactory's handleErrors and
 * printResponse on it, then reading the body as FlightStatus.
 */
package factories.flightstatus

import factories.GenericResponseFactory

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import models.flightstatus.FlightStatus

class FlightStatusResponseFactory {

    private val flightStatusResponseResponseFactory = GenericResponseFactory<FlightStatus>()

    internal suspend fun handleFlightStatusResponse(from: HttpResponse): FlightStatus {
        flightStatusResponseResponseFactory.apply {
            handleErrors(from)
            printResponse(from)
        }
        // This line is reached only if handleErrors returns without throwing.
        return from.body<FlightStatus>()
    }

}
