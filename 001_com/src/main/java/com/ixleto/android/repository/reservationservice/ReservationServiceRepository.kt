/*
 * Declares the broader reservation repository, which extends BaseRepository. It covers Reservation
 * objects and raw cache entries looked up by confirmation code, deletion, flight status read from
 * the database, check-in eligibility, and the day-of-flight and search-reservation calls.
 */
package com.ixleto.android.repository.reservationservice

import android.content.Context
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.expresscheckin.models.entity.SearchReservationRequest
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.base.BaseRepository
import com.google.gson.JsonObject

interface ReservationServiceRepository: BaseRepository {

    /**
     * A nullable result lets implementations report that no reservation is stored for the code.
     */
    suspend fun getReservationByCode(confirmationCode: String): Reservation?

    suspend fun updateReservation(confirmationCode: String, reservation: Reservation): Boolean

    /**
     * Works with the raw cache entry instead of a parsed Reservation, so callers can use fields
     * such as the timestamp and flags.
     */
    suspend fun getReservationPojoByCode(confirmationCode: String): AlaskaCacheEntryPojo?

    suspend fun addOrUpdateReservationPojo(reservationPojo: AlaskaCacheEntryPojo): Boolean

    /**
     * Unlike the NewReservationRepository delete, this reports the outcome as a Boolean.
     */
    suspend fun deleteReservation(confirmationCode: String): Boolean

    /**
     * Both the input and the result are nullable, so callers must handle a missing flight and the
     * case where no stored status exists.
     */
    suspend fun getFlightStatusInfoFromDB(flight: Flight?): FlightStatus?

    fun getFirstCheckInEligibleFlight(
        selectedFlight: Flight,
        reservation: Reservation
    ): Flight?

    suspend fun getDayOfFlight(context: Context, dayOfFlightRequest: JsonObject)

    /**
     * Callers must handle a null DayOfFlight result.
     */
    suspend fun getDayOfFlightInfo(
        selectedFlight: Flight,
        reservation: Reservation
    ): DayOfFlight?

    suspend fun getSearchReservationApi(searchReservationRequest: SearchReservationRequest)
}
