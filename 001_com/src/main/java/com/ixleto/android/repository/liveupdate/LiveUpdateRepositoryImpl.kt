/*
 * Implements LiveUpdateRepository by forwarding every call to a sub-manager of dataManager and
 * returning its result unchanged. Live-update data goes to liveUpdateDataManager along with
 * alaskaDbHelper. Reservations, day-of-flight data and flight status go to their own managers
 * along with context. The class holds no state beyond its three injected dependencies.
 */
package com.ixleto.android.repository.liveupdate

import android.content.Context
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.Reservation
import com.ixleto.android.views.notification.flight.FlightStatusInfo
import com.google.gson.JsonObject

/**
 * Context is passed only to the reservation, day-of-flight and flight-status managers, and
 * alaskaDbHelper only to the live-update cache calls.
 */
class LiveUpdateRepositoryImpl(
    private val context: Context,
    private val dataManager: DataManager,
    private val alaskaDbHelper: AlaskaDbHelper
) : LiveUpdateRepository {
    override fun addOrUpdateDataInCache(
        confirmationCode: String,
        flightStatusInfo: FlightStatusInfo
    ): Boolean {
        // Named arguments map flightStatusInfo onto the manager's data parameter, so reordering
        // the manager's parameters would not silently swap values here.
        return dataManager.liveUpdateDataManager.addOrUpdateDataInCache(
            dbHelper = alaskaDbHelper,
            confirmationCode = confirmationCode,
            data = flightStatusInfo
        )
    }

    override fun getDataInCache(confirmationCode: String): FlightStatusInfo? {
        return dataManager.liveUpdateDataManager.getDataInCache(
            dbHelper = alaskaDbHelper,
            confirmationCode = confirmationCode
        )
    }

    override fun removeDataInCache(confirmationCode: String): Boolean {
        return dataManager.liveUpdateDataManager.removeDataInCache(
            dbHelper = alaskaDbHelper,
            confirmationCode = confirmationCode
        )
    }

    override fun getReservations(): List<Reservation> {
        return dataManager.reservationsDataManager.getReservations(context)
    }

    /**
     * The manager method is getReservation, not getReservationByCode, and it takes context before
     * the code.
     */
    override fun getReservationByCode(confirmationCode: String): Reservation? {
        return dataManager.reservationsDataManager.getReservation(
            context,
            confirmationCode
        )
    }

    /**
     * The key sent on is reservation.confirmationCode, read from the reservation itself. The
     * expiry is fixed here, and callers cannot change it.
     */
    override fun addOrUpdateReservation(
        confirmationCode: String,
        reservation: Reservation
    ): Boolean {
        // Cached for one day (86,400,000 ms)
        return dataManager.reservationsDataManager.addOrUpdateReservationToCache(
            context,
            reservation.confirmationCode,
            System.currentTimeMillis() + 86400000L,
            reservation,
            false,
            false
        )
    }

    /**
     * Overrides cannot redeclare defaults, so the interface's default expiry is computed at the
     * call site and arrives here as an absolute timestamp.
     */
    override fun addOrUpdateDayOfFlightInfoToCache(
        dayOfFlightRequestBody: JsonObject,
        dayOfFlight: DayOfFlight,
        confirmationCode: String,
        expiryTimeInMilliSeconds: Long
    ): Boolean {
        // The manager expects context and expiry first, and then the payload, which is a different
        // order from this method's parameters.
        return dataManager.dayOfFlightDataManager.addOrUpdateDayOfFlightInfoToCache(
            context,
            expiryTimeInMilliSeconds,
            dayOfFlightRequestBody,
            dayOfFlight,
            confirmationCode
        )
    }

    override fun getDayOfFlightInfo(dayOfFlightRequest: JsonObject): DayOfFlight? {
        return dataManager.dayOfFlightDataManager.getDayOfFlightInfo(
            context,
            dayOfFlightRequest
        )
    }

    override fun addOrUpdateFlightStatusInfoToCache(
        flightStatus: FlightStatus,
        carrier: String,
        flightNumber: String,
        departureDate: String,
        delimitedCityCodes: String,
        confirmationCodeOrETicket: String,
        expiryTimeInMilliSeconds: Long
    ): Boolean {
        // The arguments are positional, so the order of the four key strings must match the
        // manager's order exactly, or they will be stored under swapped fields.
        return dataManager.flightStatusDataManager.addOrUpdateFlightStatusInfoToCache(
            context,
            expiryTimeInMilliSeconds,
            flightStatus,
            carrier,
            flightNumber,
            departureDate,
            delimitedCityCodes,
            confirmationCodeOrETicket
        )
    }

    override fun getFlightStatusInfo(flight: Flight): FlightStatus? {
        return dataManager.flightStatusDataManager.getFlightStatusInfo(context, flight)
    }
}
