/*
 * Supplies a trips screen with reservations, upcoming flight segments, connectivity results and a
 * sync error flag, each published through a read-only flow backed by a private mutable one.
 * Reservations and segments come from repositories; when the new flight-status feature is on, each
 * item is checked against live flight status and flagged as rerouted only if a status shows a new
 * airport and the flight has not landed. Loads, deletes, connectivity checks and syncs each run in
 * their own viewModelScope coroutine, so their results arrive later and unordered relative to each
 * other. Trip syncing and removal from upcoming trips are handed to the application's sync engine.
 */
package com.ixleto.android.viewmodel.trips

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.SegmentDataManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.connectivity.ConnectivityRepository
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.repository.reservationservice.NewReservationRepository
import com.ixleto.android.repository.trips.TripsRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.flight.HawaiianFlightUtil
import com.ixleto.android.utils.states.StateFlightStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import models.flightstatus.FlightStatus

class TripsViewModel(
    private val tripsRepository: TripsRepository,
    private val newReservationRepository: NewReservationRepository,
    private val connectivityRepository: ConnectivityRepository,
    private val flightsRepository: FlightsRepository,
    private val featureManager: FeatureManager,
    private val segmentDataManager: SegmentDataManager,
    private val hawaiianFlightUtil: HawaiianFlightUtil,
    application: Application,
) : BaseViewModel(application) {

    private val _reservations = MutableStateFlow<List<Reservation>>(emptyList())
    val reservations: StateFlow<List<Reservation>> get() = _reservations.asStateFlow()

    /**
     * Created with no replay or buffer, so a result emitted while nothing is collecting is
     * dropped; the same holds for canSyncTrips.
     */
    private val _hasInternetConnection = MutableSharedFlow<Boolean>()

    val hasInternetConnection: SharedFlow<Boolean> = _hasInternetConnection.asSharedFlow()

    private val _flightSegments = MutableStateFlow<List<FlightSegment>>(emptyList())
    val flightSegments: StateFlow<List<FlightSegment>> = _flightSegments.asStateFlow()

    private val _canSyncTrips = MutableSharedFlow<Boolean>()
    val canSyncTrips: SharedFlow<Boolean> = _canSyncTrips.asSharedFlow()

    /**
     * Unlike the event flows above, this keeps its latest value, so a newly attached collector
     * sees the current banner state.
     */
    private val _tripSyncErrorBannerState = MutableStateFlow(false)
    val tripSyncErrorBannerState: StateFlow<Boolean> = _tripSyncErrorBannerState.asStateFlow()

    fun loadReservations() {
        viewModelScope.launch {
            // With the feature off, reservations are published as returned, with no flight-status
            // lookup and no reroute flag set.
            if (!featureManager.isNewFlightStatusEnabled()) {
                _reservations.value = tripsRepository.getReservations()
                return@launch
            }
            // Get Trips list
            runCatching {
                // For each trip
                tripsRepository.getReservations().map { trip ->
                    val flightStatusList = runCatching {
                        // A failed lookup is logged and becomes null, which orEmpty turns into an
                        // empty list, so that trip is flagged as not rerouted while the others
                        // still load.
                        flightsRepository.getFlightStatusList(trip.confirmationCode)
                    }.onFailure { it.printStackTrace() }.getOrNull()
                    // True when at least one flight in the reservation has a new departure or
                    // arrival airport and isFlightLanded returns false for it.
                    trip.setIsFlightRerouted(flightStatusList.orEmpty().any {
                        isFlightReRouted(it) && !isFlightLanded(it)
                    })
                    trip // return the modified trip
                }
            }.onSuccess { updatedTrips ->
                _reservations.value = updatedTrips
            }.onFailure { throwable ->
                throwable.printStackTrace()
                // TODO: Handle error
            }
        }
    }

    fun clearAllReservations() {
        viewModelScope.launch {
            // Delete all Trips data
            val response = tripsRepository.getReservations()

            response.forEach {
                // Reservations without a confirmation code are skipped and stay in both stores.
                val confirmationCode = it.confirmationCode ?: return@forEach
                tripsRepository.deleteReservation(confirmationCode)
                // Each code is removed from both the trips repository and the new reservation
                // cache, one reservation at a time, before the published list is emptied.
                newReservationRepository.deleteReservationFromLocalCache(confirmationCode)
            }

            _reservations.value = emptyList()
        }
    }

    fun checkInternetConnectivity() {
        viewModelScope.launch {
            val isConnected = connectivityRepository.hasInternet()
            _hasInternetConnection.emit(isConnected)
        }
    }

    fun loadFlightSegments() {
        viewModelScope.launch {
            // Get Total Flight Segments from all upcoming trips
            runCatching {
                val currentSegments = segmentDataManager.getSegments(context)
                // Update Status via API
                currentSegments.map { flightSegmentItem: FlightSegment ->
                    val marketedBy = flightSegmentItem.marketedBy
                    val carrierCode = marketedBy.airline.code
                    val flightNumber = marketedBy.flightNumber
                    val departureInfo = flightSegmentItem.departureInfo
                    val arrivalInfo = flightSegmentItem.arrivalInfo
                    // The scheduled local time is passed with the patterns "EEE, MMM dd, yyyy h:mm
                    // a" and "yyyy-MM-dd", giving the date form the status lookup is called with.
                    val date = formatDepartureDate(departureInfo.scheduledLocalDateTime)
                    // Built as departure code, a spaced dash, then arrival code, with both codes
                    // taken from the segment's airports.
                    val track = "${departureInfo.airport.code} - ${arrivalInfo.airport.code}"
                    val flightStatus = runCatching {
                        flightsRepository.getFlightStatus(carrierCode, flightNumber, date, track, "")
                    }.onFailure { it.printStackTrace() }.getOrNull()
                    // A failed status lookup leaves that segment marked as not rerouted; the other
                    // segments are still published.
                    flightSegmentItem.setIsFlightRerouted(isFlightReRouted(flightStatus) && !isFlightLanded(flightStatus))
                    flightSegmentItem // return the modified segment
                }
            }.onSuccess { updatedSegments ->
                _flightSegments.value = updatedSegments
            }.onFailure {
                // Only a failure outside the per-segment lookups, such as reading the stored
                // segments, lands here, and the previously published segments stay unchanged.
                it.printStackTrace()
                // TODO: Handle error
            }
        }
    }

    /**
     * Returns true when the status maps to STATUS_COMPLETED or the arrival's actual GMT time is
     * non-blank; a null status counts as not landed.
     */
    private fun isFlightLanded(flightStatus: FlightStatus?): Boolean {
        if (flightStatus == null) return false
        val isFlightCompleted =
            StateFlightStatus.getFlightStatus(flightStatus.status) == StateFlightStatus.STATUS_COMPLETED
        val isFlightLanded = flightStatus.arrivalInfo.actualGmtDateTime.isBlank()
        return isFlightCompleted || !isFlightLanded
    }

    /**
     * True when either the new departure or the new arrival airport code is non-null and
     * non-empty; both missing or empty means not rerouted.
     */
    private fun isFlightReRouted(flightStatus: FlightStatus?): Boolean {
        if (flightStatus == null) return false
        val airportDeparture = flightStatus.newDepartureAirport?.code
        val airportArriving = flightStatus.newArrivalAirport?.code
        return !(airportDeparture.isNullOrEmpty() && airportArriving.isNullOrEmpty())
    }

    private fun formatDepartureDate(date: String): String {
        return AlaskaDateUtil.formatDate(
            date,
            "EEE, MMM dd, yyyy h:mm a",
            "yyyy-MM-dd",
        )
    }

    fun syncTrips() {
        viewModelScope.launch {
            val isConnected = connectivityRepository.hasInternet()

            // Reset the error status
            _tripSyncErrorBannerState.emit(false)
            _canSyncTrips.emit(isConnected)

            if (isConnected) {
                // The application must be an AlaskaApplication, since the cast gives access to its
                // tripsSyncEngine; without a connection no sync is started.
                val application = getApplication<Application>() as AlaskaApplication
                application.tripsSyncEngine.startMyTripsSync()
            }
        }
    }

    /**
     * Runs on the calling thread and only updates the sync engine; the published reservations list
     * is not changed here.
     */
    fun removeTripFromUpcomingTrips(confirmationCode: String) {
        val application = getApplication<Application>() as AlaskaApplication
        application.tripsSyncEngine.removeTripFromCurrentUpcomingTrips(confirmationCode)
    }

    fun showTripSyncError(show: Boolean) {
        viewModelScope.launch {
            _tripSyncErrorBannerState.emit(show)
        }
    }

    /**
     * Forwards both nullable arguments unchanged, leaving null handling to hawaiianFlightUtil.
     */
    fun hasAlaskaTicketStock(reservation: Reservation?, flight: Flight?): Boolean {
        return hawaiianFlightUtil.hasAlaskaTicketStock(reservation, flight)
    }
}
