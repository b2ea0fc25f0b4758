/*
 * Declares a flight-status lookup that takes one request object and returns a nullable
 * FlightStatus.
 */
package interfaces

import models.flightstatus.FlightStatus
import models.flightstatus.FlightStatusV2Request

interface FlightStatusV2Service {
    suspend fun getFlightStatusV2(flightStatusV2Request: FlightStatusV2Request): FlightStatus?
}
