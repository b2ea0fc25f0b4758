/*
 * Suspend contract for fetching one flight's status by airline code, flight number and departure
 * date, optionally narrowed by a city code.
 */
package com.ixleto.android.managers.flightstatus.remote

import models.flightstatus.FlightStatus

interface FlightStatusRemoteDataManager {
    suspend fun getFlightStatus(airlineCode: String, flightNumber: String, departureDate: String): FlightStatus
    suspend fun getFlightStatusWithCityCode(airlineCode: String, flightNumber: String, departureDate: String, cityCode: String): FlightStatus
}
