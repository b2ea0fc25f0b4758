/*
 * Contract for reading and caching flight statuses keyed by carrier, flight number, departure date
 * and city code, with a confirmation code or ticket grouping saved statuses for list lookup.
 */
package com.ixleto.android.repository.flights

import models.flightstatus.FlightStatus

interface FlightsRepository {
    suspend fun getFlightStatus(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String,
        confirmationCodeOrTicket: String,
        refresh: Boolean = false,
    ): FlightStatus?

    suspend fun saveFlightStatus(
        flightStatus: FlightStatus,
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String,
        // Defaults to one day from now
        expiryInMillis: Long = System.currentTimeMillis() + 86400000L,
        confirmationCodeOrTicket: String
    )

    /**
     * Uses only the four-part flight key; the confirmation code or ticket plays no part in this
     * lookup.
     */
    suspend fun getFlightStatusLastUpdateTime(carrier: String, flightNumber: String, departureDate: String, cityCode: String) : String?

    suspend fun getFlightStatusList(confirmationCodeOrTicket: String): List<FlightStatus>?

}
