/*
 * Bridges reservation use cases to two network calls and to the local data managers. The two API
 * methods switch to the injected dispatcher and run a request block built by BaseApiService with
 * the stored API version, a relative path and this repository. The other methods hand cache and
 * lookup work to the reservation, day-of-flight and flight-status data managers, using the Context
 * held by the repository. The only state kept here is the API version, read when the instance is
 * built.
 */
package com.ixleto.android.repository.reservationservice

import android.content.Context

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.expresscheckin.models.entity.SearchReservationRequest
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.RequestUtil
import com.google.gson.JsonObject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ReservationServiceRepositoryImpl(
    internal val volleyServiceManager: VolleyServiceManager,
    internal val networkQueue: NetworkQueue,
    internal val dataManager: DataManager,
    private val dispatcher: CoroutineDispatcher,
    private val context: Context
) :
    BaseRepositoryImpl(volleyServiceManager), ReservationServiceRepository {
    /**
     * Captured once at construction, so a later change to the config value is not seen by this
     * instance; both network methods pass this copy on.
     */
    private var apiVersion = ExpressCheckInConfig.apiVersion

    override suspend fun getDayOfFlight(
        context: Context,
        dayOfFlightRequest: JsonObject
    ) {
        // Suspends the caller until the block, run on the injected dispatcher, finishes; the
        // Context passed as an argument is used here, not the constructor one.
        withContext(dispatcher) {
            BaseApiService.getDayOfFlightBlock(
                apiVersion,
                networkQueue,
                DAY_OF_FLIGHT_URL,
                dayOfFlightRequest,
                context,
                this@ReservationServiceRepositoryImpl,
            ).invoke()
        }
    }

    override suspend fun getSearchReservationApi(
        searchReservationRequest: SearchReservationRequest
    ) {
        withContext(dispatcher) {
            BaseApiService.getSearchReservationApiBlock(
                apiVersion,
                networkQueue,
                SEARCH_RESERVATION_URL,
                searchReservationRequest,
                this@ReservationServiceRepositoryImpl
            ).invoke()
        }
    }

    //Day of flight info
    override suspend fun getDayOfFlightInfo(selectedFlight: Flight, reservation: Reservation): DayOfFlight? {
        // Builds the request from the confirmation code, the chosen flight and all passengers of
        // the reservation, then asks the singleton DataManager's day-of-flight manager, rather
        // than the injected dataManager, for the result.
        return DataManager.getInstance().dayOfFlightDataManager.getDayOfFlightInfo(
            context,
            RequestUtil.makeDayOfFlightRequestObject(
                reservation.confirmationCode,
                selectedFlight,
                reservation.passengers
            )
        )
    }
    override fun getFirstCheckInEligibleFlight(selectedFlight: Flight, reservation: Reservation): Flight {
        return AlaskaUtil.getFirstCheckinEligibleFlight(context, reservation,selectedFlight)
    }

    override suspend fun getReservationByCode(confirmationCode: String): Reservation? {
        return dataManager.reservationsDataManager.getReservation(context, confirmationCode)
    }
    //Reservation
    override suspend fun getReservationPojoByCode(confirmationCode: String): AlaskaCacheEntryPojo? {
        return dataManager.reservationsDataManager.getReservationInCachePojo(context, confirmationCode)
    }

    override suspend fun updateReservation(confirmationCode: String, reservation: Reservation): Boolean {
        // Reads the cached entry first so that its expiry, trip-sync origin and isSC flag carry
        // over and only the reservation body is replaced; an entry for the code must already
        // exist, because its fields are read below.
        val reservationInCachePojo = dataManager.reservationsDataManager.getReservationInCachePojo(context, confirmationCode)

        val isReservationFromTripSync = AlaskaUtil.isReservationFromTripsClassicOrTripSync(reservationInCachePojo)

        return dataManager.reservationsDataManager.addOrUpdateReservationToCache(
            context,
            confirmationCode,
            reservationInCachePojo.expiresInMilliSeconds.toLong(),
            reservation,
            isReservationFromTripSync,
            reservationInCachePojo.isSC
        )
    }
    override suspend fun addOrUpdateReservationPojo(
        reservationPojo: AlaskaCacheEntryPojo,
    ): Boolean {
        return dataManager.reservationsDataManager.addOrUpdateToCache(
            context,
            reservationPojo
        )
    }

    override suspend fun deleteReservation(
        confirmationCode: String,
    ): Boolean {
        return dataManager.reservationsDataManager.deleteReservationFromCache(context, confirmationCode)
    }

    override suspend fun getFlightStatusInfoFromDB(flight: Flight?): FlightStatus? {
        return dataManager.flightStatusDataManager.getFlightStatusInfo(context, flight);
    }

    /**
     * Relative service paths handed to the BaseApiService blocks.
     */
    companion object {
        private const val DAY_OF_FLIGHT_URL = "/mobileservices/reservation/dayofflight"
        private const val SEARCH_RESERVATION_URL = "/mobileservices/checkin/reservation"
    }
}
