/*
 * Decides whether the soonest reservation qualifies for a flight live update notification, and
 * keeps a periodic WorkManager job running for it or cancels it. Bus events for app open, manual
 * add, deletion and flight status change all lead to onStartLocalPushUpdates. That method builds a
 * FlightStatusInfo from cache or from day-of-flight and flight-status lookups, checks eligibility
 * and the time window, prunes finished work and enqueues the worker with the info as JSON.
 * processLiveUpdate takes pushed updates and writes their fields back into the stored reservation
 * and the status caches. isNewFlightStatusEnabled chooses between two lookup paths, and
 * lastEventExecuteTime throttles how often events restart the flow.
 */
package com.ixleto.android.views.notification.flight

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.UrbanAirshipManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.repository.liveupdate.LiveUpdateRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.log
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.workers.LiveUpdateNotificationWorker
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import com.urbanairship.UAirship
import com.urbanairship.liveupdate.LiveUpdateManager
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import models.flightstatus.FlightStatus
import kotlin.reflect.full.memberProperties

/**
 * Auto FlightStatus Notification Manager that queries and manages the Flight Status information.
 * in the background for use cases that require it.
 *  - LiveUpdates
 *  - LiveActivities
 *
 */
class FlightStatusNotificationManager(
    private val context: Context,
    private val featureManager: FeatureManager,
    private val nextFlightViewModel: NextFlightViewModel,
    private val liveUpdateRepository: LiveUpdateRepository,
    private val liveUpdateManager: LiveUpdateManager,
    private val flightsRepository: FlightsRepository
) {

    companion object {
        private const val LOG_TAG: String = "FlightNotification"

        /**
         * Sentinel returned by getSegmentIndex when no trip matches the update's airports.
         */
        const val RESERVATION_NOT_FOUND = -1
    }

    /**
     * Time in ms of the last event-driven run; starting at 0 lets the first APP_OPENED pass the
     * throttle.
     */
    private var lastEventExecuteTime: Long = 0

    init {
        log(LOG_TAG, "Flight Status Notification Manager Initialized")
        // Registering in init means onEventPosted can fire as soon as the instance is constructed.
        BusProvider.getInstance().register(this)
    }

    /**
     * Returns null for an unknown confirmation code, an ineligible flight or no matching segment.
     * Otherwise it writes the update into the reservation and status caches and returns the same
     * object, now filled with status, segment index and live update name.
     */
    fun processLiveUpdate(flightStatusInfo: FlightStatusInfo, liveUpdateName: String): FlightStatusInfo? {
        val reservation = liveUpdateRepository.getReservationByCode(flightStatusInfo.confirmationCode) ?: return null
        val segmentIndex = getSegmentIndex(reservation, flightStatusInfo)
        // Eligibility resolves the segment index again internally from the same airport codes.
        if (!isEligibleForLiveUpdates(reservation, flightStatusInfo) || segmentIndex == RESERVATION_NOT_FOUND) {
            return null
        }
        if (flightStatusInfo.isLocalPushUpdates) {
            // Local push updates go back unchanged, with no reservation or cache writes.
            return flightStatusInfo
        }
        val updatedReservation = updateReservation(
            reservation = reservation,
            flightStatusInfo = flightStatusInfo,
            segmentIndex = segmentIndex,
        )
        // Status lookups use the first flight of the matched trip, the same flight
        // updateReservation just changed.
        val segment = updatedReservation.trips[segmentIndex].flights.first()

        val status = if (featureManager.isNewFlightStatusEnabled) {
            // runBlocking holds the calling thread until the suspend lookups and save have
            // finished.
            runBlocking { updateNewStatus(reservation, segment, flightStatusInfo.status.orEmpty()) }
        } else {
            updateStatus(reservation, segment, flightStatusInfo.status.orEmpty())
        }
        // Both update paths return the status they were given, so this stores the same value,
        // except that a null status becomes an empty string.
        flightStatusInfo.status = status
        flightStatusInfo.segmentIndex = segmentIndex
        flightStatusInfo.liveUpdateName = liveUpdateName
        // Cached under the confirmation code; the next-flight lookups return this entry before any
        // fresh lookup.
        liveUpdateRepository.addOrUpdateDataInCache(flightStatusInfo.confirmationCode, flightStatusInfo)

        return flightStatusInfo
    }

    /**
     * Given a Reservation return the flight information from the soonest upcoming flight.
     */
    fun getNextFlightStatusInfo(reservation: Reservation): FlightStatusInfo? {
        // A cached entry is returned directly, with no day-of-flight or flight-status calls.
        liveUpdateRepository.getDataInCache(reservation.confirmationCode)?.let {
            return it
        }
        // If there isn't an upcoming eligible flight then return null
        val validFlight = getCurrentFlightWithValidStatus(reservation) ?: return null
        log(LOG_TAG, "getNextFlightStatusInfo() found from reservation.")
        // Merged status string from day-of-flight boarding data and the flight status; see
        // getStatus for the precedence.
        val flightStatus = getStatus(reservation, validFlight)
        return FlightStatusInfo.buildFlightStatusInfo(
            reservation = reservation,
            flight = validFlight,
            flightStatus = getFlightStatus(validFlight),
            status = flightStatus,
        )
    }

    /**
     * Same flow as getNextFlightStatusInfo, but status comes from flightsRepository through the
     * suspend lookups.
     */
    suspend fun getNewNextFlightStatusInfo(reservation: Reservation): FlightStatusInfo? {
        liveUpdateRepository.getDataInCache(reservation.confirmationCode)?.let {
            return it
        }
        // If there isn't an upcoming eligible flight then return null
        val validFlight = getNewCurrentFlightWithValidStatus(reservation) ?: return null
        log(LOG_TAG, "getNextFlightStatusInfo() found from reservation.")
        val flightStatus = getNewStatus(reservation, validFlight)
        val status = getNewFlightStatus(validFlight, reservation.confirmationCode.orEmpty())
        return FlightStatusInfo.buildNewFlightStatusInfo(
            reservation = reservation,
            flight = validFlight,
            flightStatus = status,
            status = flightStatus,
        )
    }

    fun onStartLocalPushUpdates() {
        log(LOG_TAG, "On Start Local Push Updates")
        // Considers only the stored live update reservations, including trips that have not yet
        // arrived.
        val reservation = nextFlightViewModel.getSoonestReservation(
            reservations = liveUpdateRepository.getReservations().toMutableList(),
            includeNotArrivedTrips = true,
        )
        reservation?.let { safeReservation ->
            // Register the reservation's live activity push tag
            registerAirshipTags(safeReservation.confirmationCode)
            val flightStatusInfo = if (featureManager.isNewFlightStatusEnabled) {
                runBlocking { getNewNextFlightStatusInfo(safeReservation) }
            } else {
                getNextFlightStatusInfo(safeReservation)
            }
            flightStatusInfo?.let { safeFlightStatusInfo ->
                val isEligibleForLiveUpdates = isEligibleForLiveUpdates(safeReservation, safeFlightStatusInfo)
                // Work is scheduled only for an eligible flight less than 3 hours from departure
                // and less than 60 minutes past arrival; anything else stops the work.
                if (isEligibleForLiveUpdates && safeFlightStatusInfo.isInside3HoursDeparture() && !safeFlightStatusInfo.is60MinutesPastArrival()) {
                    schedulePeriodicWork(safeFlightStatusInfo)
                } else {
                    log(LOG_TAG, "Not eligible for live updates")
                    stopServiceAndCancelNotification()
                }
                // Leaves the whole function, so the final stop call only runs when there is no
                // reservation or no flight info.
                return@onStartLocalPushUpdates
            }
        }
        // Stop Service
        stopServiceAndCancelNotification()
    }

    /**
     * With a null name only the periodic work is cancelled; no live update is ended.
     */
    fun stopServiceAndCancelNotification(name: String? = null) {
        log(LOG_TAG, "Cleaning ongoing jobs")
        endLiveUpdateNotification(name)
        stopLiveUpdateService()
    }

    private fun startLiveUpdateService(flightStatusInfo: FlightStatusInfo) {
        log(LOG_TAG, "Start Live Update Service")
        log(LOG_TAG, "Flight status: $flightStatusInfo")
        // The whole FlightStatusInfo is serialized with Gson into the worker's input data under
        // "extra_flight_live_updates".
        val inputData = Data.Builder().putString(
            "extra_flight_live_updates", Gson().toJson(flightStatusInfo)
        ).build()
        // 15 minutes is the shortest repeat interval WorkManager allows for periodic work.
        val workRequest = PeriodicWorkRequest.Builder(
            LiveUpdateNotificationWorker::class.java,
            15L,
            TimeUnit.MINUTES,
        ).setInputData(inputData).build()
        // The unique name is shared with stopLiveUpdateService, and UPDATE replaces the spec and
        // input of an existing job under that name instead of adding a second one.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "Live-Update-Notification-Worker",
            ExistingPeriodicWorkPolicy.UPDATE,
            workRequest
        )
    }

    /**
     * Cancels the current job, prunes finished work, and enqueues the new job only after the prune
     * succeeds; on failure nothing is enqueued.
     */
    fun schedulePeriodicWork(flightStatusInfo: FlightStatusInfo) {
        stopLiveUpdateService()
        // observeForever must be called on the main thread, so the prune and its observer are
        // posted to the main looper.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val operation = WorkManager.getInstance(context).pruneWork()
            val state: LiveData<Operation.State> = operation.state
            state.observeForever { state ->
                when (state) {
                    is Operation.State.SUCCESS -> {
                        startLiveUpdateService(flightStatusInfo)
                        log(LOG_TAG, "Prune work operation succeeded")
                    }
                    is Operation.State.FAILURE -> {
                        log(LOG_TAG, "Prune work operation failed: ${state.throwable.message}")
                    }
                    is Operation.State.IN_PROGRESS -> {
                        log(LOG_TAG, "Prune work operation in progress")
                    }
                }
            }
        }
    }

    /**
     * Walks trips in order and returns the first trip's first flight whose merged status is not
     * blank; each check runs the lookups in getStatus.
     */
    private fun getCurrentFlightWithValidStatus(reservation: Reservation): Flight? = reservation.trips.firstNotNullOfOrNull { trip ->
        if (getStatus(reservation, trip.flights.first()).isNotBlankOrEmpty()) trip.flights.first() else null
    }

    private suspend fun getNewCurrentFlightWithValidStatus(reservation: Reservation): Flight? = reservation.trips.firstNotNullOfOrNull { trip ->
        val newStatus = getNewStatus(reservation, trip.flights.first())
        if (newStatus.isNotBlankOrEmpty()) trip.flights.first() else null
    }

    private fun getFlightStatus(flight: Flight): com.ixleto.android.models.FlightStatus? {
        return liveUpdateRepository.getFlightStatusInfo(flight = flight)
    }

    /**
     * Any exception in date formatting or in the repository call becomes null, which callers treat
     * as having no flight status.
     */
    private suspend fun getNewFlightStatus(flight: Flight, confirmationCode: String): FlightStatus? {
        return runCatching {
            val airlineCode = flight.marketedBy.airline.code
            val flightNumber = flight.marketedBy.flightNumber
            // Turns the scheduled local time from the "EEE, MMM dd, yyyy h:mm a" form into
            // "yyyy-MM-dd" for the lookup.
            val departureDate = AlaskaDateUtil.formatDate(
                flight.departureInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd"
            )
            val routes = "${flight.departureInfo.airport.code} - ${flight.arrivalInfo.airport.code}"
            flightsRepository.getFlightStatus(airlineCode, flightNumber, departureDate, routes, confirmationCode)
        }.getOrNull()
    }

    /**
     * The request is built from confirmation code, flight and passengers; updateStatus builds the
     * same request to key its cache write.
     */
    private fun getDayOfFlight(reservation: Reservation, flight: Flight): DayOfFlight? {
        return liveUpdateRepository.getDayOfFlightInfo(
            dayOfFlightRequest = RequestUtil.makeDayOfFlightRequestObject(
                confirmationCode = reservation.confirmationCode,
                flight = flight,
                passengers = reservation.passengers
            )
        )
    }

    /**
     * Changes the stored reservation in place and saves it again. Blank strings from the update
     * are stored as empty strings, so "  " becomes "". Seat and group go only to the first
     * passengerFlights entry.
     */
    private fun updateReservation(reservation: Reservation, flightStatusInfo: FlightStatusInfo, segmentIndex: Int): Reservation {
        val flight = reservation.trips[segmentIndex].flights.first()
        flight.operatedBy.airline.code = flightStatusInfo.operatingAirlineCode
        flight.operatedBy.flightNumber = flightStatusInfo.operatingFlightNumber

        flight.departureInfo.airport.code = flightStatusInfo.departureAirportCode
        flight.departureInfo.terminal = flightStatusInfo.departureTerminal.isBlankOrEmptyToNull().orEmpty()
        flight.departureInfo.gate = flightStatusInfo.departureGate.isBlankOrEmptyToNull().orEmpty()
        flight.departureInfo.estimatedGmtDateTime = flightStatusInfo.estimatedDepartureGmtDateTime
        flight.departureInfo.estimatedLocalDateTime = flightStatusInfo.estimatedDepartureLocalDateTime

        flight.arrivalInfo.airport.code = flightStatusInfo.arrivalAirportCode
        flight.arrivalInfo.terminal = flightStatusInfo.arrivalTerminal.isBlankOrEmptyToNull().orEmpty()
        flight.arrivalInfo.gate = flightStatusInfo.arrivalGate.isBlankOrEmptyToNull().orEmpty()
        flight.arrivalInfo.estimatedGmtDateTime = flightStatusInfo.estimatedArrivalGmtDateTime
        flight.arrivalInfo.estimatedLocalDateTime = flightStatusInfo.estimatedArrivalLocalDateTime

        flight.boardingLocalDateTime = flightStatusInfo.boardingLocalDateTime.isBlankOrEmptyToNull().orEmpty()

        reservation.passengerFlights.first().seatNumber = flightStatusInfo.seat.isBlankOrEmptyToNull().orEmpty()
        reservation.passengerFlights.first().boardingGroup = flightStatusInfo.boardingGroup.isBlankOrEmptyToNull().orEmpty()

        liveUpdateRepository.addOrUpdateReservation(reservation.confirmationCode, reservation)

        return reservation
    }

    /**
     * A day-of-flight boarding status of BOARDING or COMPLETED maps to BOARDING, and any other
     * value to null. An IN_FLIGHT or COMPLETED flight status, in any case, overrides it; otherwise
     * a non-blank boarding result wins over the flight status. Example: boarding COMPLETED with a
     * flight status of IN_FLIGHT gives IN_FLIGHT.
     */
    private fun getStatus(reservation: Reservation, flight: Flight): String {
        val dayOfFlight = getDayOfFlight(reservation, flight)
        var status = dayOfFlight?.let { safeDayOfFlight ->
            log(LOG_TAG, "Boarding Status: ${safeDayOfFlight.flightSummary.boardingStatus}")
            when (safeDayOfFlight.flightSummary.boardingStatus) {
                FlightStatusInfo.Companion.State.BOARDING.string,
                FlightStatusInfo.Companion.State.COMPLETED.string,
                -> FlightStatusInfo.Companion.State.BOARDING.string

                else -> null
            }
        }
        val flightDayStatus = getFlightStatus(flight)?.status
        log(LOG_TAG, "Current Flight Status: $flightDayStatus")
        status = status.isBlankOrEmptyToNull().takeIf {
            flightDayStatus?.uppercase(Locale.ROOT) != FlightStatusInfo.Companion.State.IN_FLIGHT.string.uppercase(Locale.ROOT) &&
                flightDayStatus?.uppercase(Locale.ROOT) != FlightStatusInfo.Companion.State.COMPLETED.string.uppercase(Locale.ROOT)
        } ?: flightDayStatus
        return status.orEmpty()
    }

    /**
     * Same precedence as getStatus, but the flight status comes from the suspend repository
     * lookup.
     */
    private suspend fun getNewStatus(reservation: Reservation, flight: Flight): String {
        val dayOfFlight = getDayOfFlight(reservation, flight)
        var status = dayOfFlight?.let { safeDayOfFlight ->
            log(LOG_TAG, "Boarding Status: ${safeDayOfFlight.flightSummary.boardingStatus}")
            when (safeDayOfFlight.flightSummary.boardingStatus) {
                FlightStatusInfo.Companion.State.BOARDING.string,
                FlightStatusInfo.Companion.State.COMPLETED.string,
                -> FlightStatusInfo.Companion.State.BOARDING.string

                else -> null
            }
        }
        val flightDayStatus = getNewFlightStatus(flight, reservation.confirmationCode.orEmpty())?.status
        val isInFlight = flightDayStatus.equals(FlightStatusInfo.Companion.State.IN_FLIGHT.string, ignoreCase = true)
        val isCompleted = flightDayStatus.equals(FlightStatusInfo.Companion.State.COMPLETED.string, ignoreCase = true)
        log(LOG_TAG, "Current Flight Status: $flightDayStatus")
        status = status.takeIf { !it.isNullOrBlank() && !isInFlight && !isCompleted } ?: flightDayStatus
        return status.orEmpty()
    }

    /**
     * BOARDING is written to the day-of-flight boarding status, and any other value to the flight
     * status object. Whichever objects exist are then written back to their caches, and the given
     * status is returned unchanged.
     */
    private fun updateStatus(reservation: Reservation, flight: Flight, status: String) : String {
        val dayOfFlight = getDayOfFlight(reservation, flight)
        val flightStatus = getFlightStatus(flight)
        if (status == FlightStatusInfo.Companion.State.BOARDING.string) {
            dayOfFlight?.flightSummary?.boardingStatus = status
        } else {
            flightStatus?.status = status
        }
        dayOfFlight?.let { safeDayOfFlightResponse ->
            liveUpdateRepository.addOrUpdateDayOfFlightInfoToCache(
                dayOfFlightRequestBody = RequestUtil.makeDayOfFlightRequestObject(
                    confirmationCode = reservation.confirmationCode,
                    flight = flight,
                    passengers = reservation.passengers
                ),
                dayOfFlight = safeDayOfFlightResponse,
                confirmationCode = reservation.confirmationCode,
            )
        }
        // Cache key: marketing carrier, flight number, "yyyy-MM-dd" departure date and departure
        // and arrival codes joined by "-".
        flightStatus?.let { flightDayStatusInfo ->
            liveUpdateRepository.addOrUpdateFlightStatusInfoToCache(
                flightStatus = flightDayStatusInfo,
                carrier = flight.marketedBy.airline.code,
                flightNumber = flight.marketedBy.flightNumber,
                departureDate = AlaskaDateUtil.formatDate(
                    flight.departureInfo.scheduledLocalDateTime,
                    "EEE, MMM dd, yyyy h:mm a",
                    "yyyy-MM-dd"
                ),
                delimitedCityCodes = "${flight.departureInfo.airport.code}-${flight.arrivalInfo.airport.code}",
                confirmationCodeOrETicket = reservation.confirmationCode,
            )
        }
        return status
    }

    /**
     * Same routing as updateStatus, except that a non-BOARDING status is applied to a copy of the
     * fetched flight status, which is then saved through flightsRepository.
     */
    private suspend fun updateNewStatus(reservation: Reservation, flight: Flight, status: String): String {
        val dayOfFlight = getDayOfFlight(reservation, flight)
        if (status == FlightStatusInfo.Companion.State.BOARDING.string) {
            dayOfFlight?.flightSummary?.boardingStatus = status
        }

        var flightStatus = getNewFlightStatus(flight, reservation.confirmationCode.orEmpty())
        if (status != FlightStatusInfo.Companion.State.BOARDING.string) {
            flightStatus = flightStatus?.copy(status = status)
        }
        dayOfFlight?.let { safeDayOfFlightResponse ->
            liveUpdateRepository.addOrUpdateDayOfFlightInfoToCache(
                dayOfFlightRequestBody = RequestUtil.makeDayOfFlightRequestObject(
                    confirmationCode = reservation.confirmationCode,
                    flight = flight,
                    passengers = reservation.passengers
                ),
                dayOfFlight = safeDayOfFlightResponse,
                confirmationCode = reservation.confirmationCode,
            )
        }
        flightStatus?.let { flightDayStatusInfo ->
            val airlineCode = flight.marketedBy.airline.code
            val flightNumber = flight.marketedBy.flightNumber
            val flightDate = AlaskaDateUtil.formatDate(
                flight.departureInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd"
            )
            val routing = "${flight.departureInfo.airport.code}-${flight.arrivalInfo.airport.code}"
            val confirmationCode = reservation.confirmationCode
            flightsRepository.saveFlightStatus(
                flightStatus = flightDayStatusInfo,
                carrier = airlineCode,
                flightNumber = flightNumber,
                departureDate = flightDate,
                cityCode = routing,
                confirmationCodeOrTicket = confirmationCode,
            )
        }
        return status
    }

    /**
     * Index of the first trip whose first flight has the update's departure and arrival codes, or
     * -1 when none does. Example: trips AAA-BBB and BBB-AAA with an update for BBB-AAA give 1.
     */
    private fun getSegmentIndex(reservation: Reservation, flightStatusInfo: FlightStatusInfo): Int {
        val segments = reservation.trips.map {
            it.flights.first()
        }
        return segments.find {
            // match departure and arrival airport codes from the reservation with the flight status
            it.departureInfo.airport.code == flightStatusInfo.departureAirportCode &&
                it.arrivalInfo.airport.code == flightStatusInfo.arrivalAirportCode
        }?.let { reservationSegment ->
            segments.indexOf(reservationSegment)
        } ?: RESERVATION_NOT_FOUND
    }

    /**
     * Check if Flight is eligible to receive Live Update Notifications.
     * - Flights with connections are not eligible
     * - Flights with multiple passengers are not eligible
     * - Flights need a boarding time, or an IN_FLIGHT or COMPLETED status
     * - The live update state must be supported and the flight activity tracker enabled
     */
    private fun isEligibleForLiveUpdates(reservation: Reservation, flightInfo: FlightStatusInfo): Boolean {
        val singlePassenger = reservation.passengers.size == 1
        // One leg or fewer in the matched segment means the trip has no connection.
        val noConnections = nextFlightViewModel.getLegsOfSegment(reservation, getSegmentIndex(reservation, flightInfo)).size <= 1

        // Qualifies with a non-blank boarding time, or with an IN_FLIGHT or COMPLETED status
        // compared without regard to case.
        val isAnEligibleState = flightInfo.boardingGmtDateTime.isBlankOrEmptyToNull() != null ||
            flightInfo.status?.uppercase(Locale.ROOT) == FlightStatusInfo.Companion.State.IN_FLIGHT.string.uppercase(Locale.ROOT) ||
            flightInfo.status?.uppercase(Locale.ROOT) == FlightStatusInfo.Companion.State.COMPLETED.string.uppercase(Locale.ROOT)
        return flightInfo.isLiveUpdatesStateSupported &&
            featureManager.isFlightActivityTrackerEnabled &&
            isAnEligibleState &&
            singlePassenger &&
            noConnections
    }

    fun stopLiveUpdateService() {
        WorkManager.getInstance(context).cancelUniqueWork("Live-Update-Notification-Worker")
    }

    /**
     * A null name ends nothing; otherwise the live update with that name is ended through the
     * shared Airship manager.
     */
    private fun endLiveUpdateNotification(name: String?) {
        log(LOG_TAG, "End live update notification : $name")
        name?.let {
            LiveUpdateManager.shared().end(it)
        }
    }

    /**
     * Adds the per-reservation tag only when the channel lacks it, passing both the old and the
     * new tag lists.
     */
    private fun registerAirshipTags(confirmationCode: String) {
        val newTag = UrbanAirshipManager.getInstance().buildLiveActivityPushTag(confirmationCode)

        val currentPushTags: Set<String> = UAirship.shared().channel.tags

        if (!currentPushTags.contains(newTag)) {
            val updatedTags = currentPushTags + newTag
            UrbanAirshipManager.getInstance().updatePushTags(currentPushTags.toList(), updatedTags.toList())
        }
    }

    /**
     * Allows one run per 60000 ms and restarts the window on success: 45 s after a run gives
     * false, and 60 s after gives true.
     */
    private fun throttleCanExecute(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastEventExecuteTime >= 60000) {
            lastEventExecuteTime = currentTime
            return true
        }
        return false
    }

    fun isFlightLiveActivityWatchEnabled(): Boolean = featureManager.isFlightLiveActivityWatchEnabled()

    /**
     * The coroutine path below locks the same monitor, so onStartLocalPushUpdates never runs from
     * both at once.
     */
    @Synchronized
    @Subscribe
    fun onEventPosted(event: Event) {
        log(LOG_TAG, "Event posted: ${event.eventType}")
        when (event.eventType) {
            EventType.APP_OPENED -> {
                if (featureManager.isFlightActivityTrackerEnabled) {
                    if (throttleCanExecute()) {
                        onStartLocalPushUpdates()
                    }
                }
            }
            EventType.RESERVATION_ADDED_MANUALLY -> {
                if (featureManager.isFlightActivityTrackerEnabled) {
                    // A manual add skips the throttle but restarts its window, so an app open
                    // within the next minute does nothing.
                    lastEventExecuteTime = System.currentTimeMillis()
                    onStartLocalPushUpdates()
                }
            }
            EventType.FLIGHT_STATUS_CHANGED -> {
                if (featureManager.isFlightActivityTrackerEnabled) {
                    // Event data is cast to the model FlightStatus; null data skips the whole
                    // branch.
                    val status = event.data as com.ixleto.android.models.FlightStatus?
                    log(LOG_TAG, "***EventBus Flight status changed: $status ***")
                    status?.let {
                        val reservation = nextFlightViewModel.getSoonestReservation(
                            reservations = liveUpdateRepository.getReservations().toMutableList(),
                            includeNotArrivedTrips = true,
                        )
                        reservation?.let { safeReservation ->
                            log(LOG_TAG, "Reservation: $safeReservation")
                            // isMatched is true when no trip has a flight with the same airports
                            // and operating flight number, so the restart path runs only when at
                            // least one trip matches.
                            val isMatched = safeReservation.trips.filter { segment ->
                                segment.flights.any { flight ->
                                    flight.departureInfo.airport.code == status.departureInfo.airport.code &&
                                        flight.arrivalInfo.airport.code == status.arrivalInfo.airport.code &&
                                        flight.operatedBy.flightNumber == status.flightNumber
                                }
                            }.isEmpty()
                            log(LOG_TAG, "Reservation and status matched: ${!isMatched}")
                            if (!isMatched) {
                                // The launched work runs under this Job, which is cancelled once
                                // it completes or has restarted the flow.
                                val jobSupervisor = Job()
                                CoroutineScope(Dispatchers.IO + jobSupervisor).launch {
                                    // Runs on the IO dispatcher and restarts only when no active
                                    // live update name contains the reservation's confirmation
                                    // code.
                                    val liveUpdates = liveUpdateManager.getAllActiveUpdates()
                                    val names = liveUpdates.map { it.name }
                                    val filteredNames = names.filter {
                                        it.contains(safeReservation.confirmationCode)
                                    }
                                    log(LOG_TAG, "names: $filteredNames")
                                    log(LOG_TAG, "Filtered live updates names: $filteredNames")
                                    log(LOG_TAG, "Restart LA service: ${filteredNames.isEmpty()}")
                                    if (filteredNames.isEmpty()) {
                                        // This block runs off the bus thread, so it takes the
                                        // manager's lock before touching lastEventExecuteTime and
                                        // restarting.
                                        synchronized(this@FlightStatusNotificationManager) {
                                            lastEventExecuteTime = System.currentTimeMillis()
                                            onStartLocalPushUpdates()
                                        }
                                        jobSupervisor.cancel()
                                    }
                                }.invokeOnCompletion {
                                    jobSupervisor.cancel()
                                }
                            }
                        }
                    }
                }
            }
            EventType.RESERVATION_DELETED -> {
                val reservation = event.data as Reservation?
                reservation?.let {
                    if (featureManager.isFlightActivityTrackerEnabled) {
                        // The cached info is removed before the flow restarts, so the next soonest
                        // reservation is looked up fresh, or the work stops.
                        liveUpdateRepository.removeDataInCache(it.confirmationCode)
                        onStartLocalPushUpdates()
                    }
                }
            }
            else -> {
                log(LOG_TAG, "Do nothing when other event types are triggered")
            }
        }
    }
}

/**
 * Uses reflection to build a map from each member property name of T to its value on this
 * receiver.
 */
inline fun <reified T : Any> T.asMap(): Map<String, Any?> = T::class.memberProperties
    .map { Pair(it.name, it.get(this)) }
    .toMap()
