/*
 * Looks up FlightStatus by airline code, flight number and departure date. A second variant also
 * takes a city code.
 */
package interfaces

import models.flightstatus.FlightStatus

interface FlightStatusService {
    suspend fun getFlightStatus(
        airlineCode: String,
        flightNumber: String,
        departureDate: String
    ): FlightStatus
    suspend fun getFlightStatusWithCityCode(
        airlineCode: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    ): FlightStatus
}
