/*
 * Declares suspend operations for a local flight-status store, so callers run them inside
 * coroutines. A status is addressed by carrier, flight number, departure date and city code.
 * Saving also records an expiry in milliseconds and a confirmation code or e-ticket, which
 * getFlightStatusList uses to gather statuses.
 */
package com.ixleto.android.managers.flightstatus.local

import models.flightstatus.FlightStatus

interface FlightStatusLocalDataManager {
    suspend fun getFlightStatus(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    ): FlightStatus?

    suspend fun saveFlightStatus(
        expiryTimeInMilliSeconds: Long,
        flightStatus: FlightStatus,
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String,
        confirmationCodeOrETicket: String
    )

    suspend fun getFlightStatusList(
        confirmationCodeOrTicket: String
    ): List<FlightStatus>

    /**
     * Returns the time as a String, whose format is set by the implementation.
     */
    suspend fun getFlightStatusLastUpdateTime(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String,
    ): String?

    suspend fun deleteFlightStatus(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    )
}
