/*
 * Fulfils the flight-status contract by forwarding each call, with its arguments unchanged and in
 * the same order, to the injected FlightStatusService and returning whatever it produces.
 */
package com.ixleto.android.managers.flightstatus.remote

import interfaces.FlightStatusService
import models.flightstatus.FlightStatus

class FlightStatusRemoteDataManagerImpl(private val flightStatusService: FlightStatusService): FlightStatusRemoteDataManager {
    override suspend fun getFlightStatus(
        airlineCode: String,
        flightNumber: String,
        departureDate: String
    ): FlightStatus {
        return flightStatusService.getFlightStatus(airlineCode, flightNumber, departureDate)
    }

    override suspend fun getFlightStatusWithCityCode(
        airlineCode: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    ): FlightStatus {
        // Nothing here catches errors, so any exception the service throws reaches the caller.
        return flightStatusService.getFlightStatusWithCityCode(airlineCode, flightNumber, departureDate,cityCode)
    }
}
