/*
 * Declares the cache contract for live updates. Flight status info and reservations are keyed by
 * confirmation code, day-of-flight data by its JSON request body, and flight status by carrier,
 * flight number, date and city codes. Writes report a Boolean and reads return nullable results.
 */
package com.ixleto.android.repository.liveupdate

import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.Reservation
import com.ixleto.android.views.notification.flight.FlightStatusInfo
import com.google.gson.JsonObject

interface LiveUpdateRepository {
    fun addOrUpdateDataInCache(
        confirmationCode: String,
        flightStatusInfo: FlightStatusInfo
    ): Boolean

    fun getDataInCache(confirmationCode: String): FlightStatusInfo?

    fun removeDataInCache(confirmationCode: String): Boolean

    fun getReservations(): List<Reservation>

    fun getReservationByCode(confirmationCode: String): Reservation?

    fun addOrUpdateReservation(confirmationCode: String, reservation: Reservation): Boolean

    // Defaults to an expiry one day (86,400,000 ms) from now
    fun addOrUpdateDayOfFlightInfoToCache(
        dayOfFlightRequestBody: JsonObject,
        dayOfFlight: DayOfFlight,
        confirmationCode: String,
        expiryTimeInMilliSeconds: Long = System.currentTimeMillis() + 86400000L
    ): Boolean

    /**
     * Lookup takes only the request JSON, not the confirmation code that is stored alongside it.
     */
    fun getDayOfFlightInfo(dayOfFlightRequest: JsonObject): DayOfFlight?

    // Defaults to an expiry one day (86,400,000 ms) from now
    fun addOrUpdateFlightStatusInfoToCache(
        flightStatus: FlightStatus,
        carrier: String,
        flightNumber: String,
        departureDate: String,
        delimitedCityCodes: String,
        confirmationCodeOrETicket: String,
        expiryTimeInMilliSeconds: Long = System.currentTimeMillis() + 86400000L
    ): Boolean

    /**
     * Takes a whole Flight, while the writer above takes carrier, flight number, date and city
     * codes as separate strings.
     */
    fun getFlightStatusInfo(flight: Flight): FlightStatus?
}
