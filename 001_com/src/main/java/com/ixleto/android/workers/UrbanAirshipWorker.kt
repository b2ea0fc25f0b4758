/*
 * Runs in the background on Airship push events passed in as worker input: it rebuilds a
 * `PushMessage` from Base64-encoded `Parcel` bytes, then branches on the action string and the
 * message's "event" extra. Received pushes lead to one of three paths. A BoardingPassUpdate
 * refreshes the cached reservation and the check-in and boarding-pass eligibility. A
 * FlightRefresh, when its feature flag is on, refreshes flight status and day-of-flight data.
 * Anything else refreshes by push tag. Opened pushes mark the matching Message Center message read
 * and start the activity built from the push tag. Fresh data reaches the app through Volley
 * listeners and `BusProvider` events, not through the worker's `Result`, and `uamid` must be set
 * in `doWork` before any helper looks up the Message Center message.
 */
package com.ixleto.android.workers

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.util.Base64
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.ixleto.android.checkin.models.BoardingPassEligibilityMapper
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.network.requests.FlightStatusRequest
import com.ixleto.android.engines.StateEngine
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPass
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.AirlineFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.boardingpass.BoardingPassRepository
import com.ixleto.android.repository.reservationservice.ReservationServiceRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.PushTagUtils
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.UrbanAirshipUtil
import com.ixleto.android.utils.log
import com.ixleto.android.utils.states.StateFlightStatus
import com.ixleto.android.viewmodel.dayofflight.DayOfFlightViewModel
import com.android.volley.Response
import com.google.gson.JsonObject
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.push.PushMessage
import interfaces.CheckInEligibilitySummaryService
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

/**
 * Every dependency is a lazy Koin injection, so each one is resolved only when first used inside
 * `doWork` or its helpers.
 */
class UrbanAirshipWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val dayOfFlightViewModel by KoinJavaComponent.inject<DayOfFlightViewModel>(DayOfFlightViewModel::class.java)
    private val reservationServiceRepository by KoinJavaComponent.inject<ReservationServiceRepository>(ReservationServiceRepository::class.java)
    private val featureManager by KoinJavaComponent.inject<FeatureManager>(FeatureManager::class.java)
    private val checkInEligibilityService: CheckInEligibilitySummaryService by KoinJavaComponent.inject(CheckInEligibilitySummaryService::class.java)
    private val boardingPassRepository: BoardingPassRepository by KoinJavaComponent.inject(BoardingPassRepository::class.java)
    /**
     * The named qualifier picks the dispatcher that `doWork` switches to for all of its work.
     */
    private val ioDispatcher: CoroutineDispatcher by KoinJavaComponent.inject(CoroutineDispatcher::class.java, named(IO_DISPATCHER))

    /**
     * Set from the "_uamid" extra on every run. When it is null, `getMessageCenterMessage` returns
     * null, so `isFood` is false and there is nothing to mark read.
     */
    private var uamid: String? = null

    /**
     * Returns failure only when either input key is missing. An action string matching neither
     * known value does nothing and still returns success.
     */
    override suspend fun doWork(): Result = withContext(ioDispatcher) {

        val action: String = inputData.getString("UA_PUSH_ACTION") ?: return@withContext Result.failure()
        val pushMessage: String = inputData.getString("UA_PUSH_MESSAGE") ?: return@withContext Result.failure()

        // The Base64 text holds raw `Parcel` bytes, which must be unmarshalled into a `Parcel`
        // before `PushMessage.CREATOR` can read them.
        val bytes: ByteArray = Base64.decode(pushMessage, Base64.DEFAULT)
        val parcel: Parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // `unmarshall` leaves the read position at the end of the data. Without rewinding to 0,
        // `createFromParcel` would read past the bytes.
        parcel.setDataPosition(0)

        val message: PushMessage = PushMessage.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        val pushTag: String? = message.pushBundle.getString("push_tag")

        val event: String? = message.getExtra("event")
        val recordLocator: String? = message.getExtra("recordLocator")
        uamid = message.getExtra("_uamid")

        if (action.equals("UA_PUSH_ACTION_RECEIVED", ignoreCase = true)) {

            log(TAG, "Received push notification. Alert: " + message.alert + " PushTag:" + pushTag)

            // The nullable `equals` extension returns false for a null event, so a missing extra
            // is never treated as a boarding-pass update.
            val isBoardingPassUpdate: Boolean = event.equals("BoardingPassUpdate", true)
            val editor: SharedPreferences.Editor =
                AlaskaApplication.getInstance().prefs.edit()
            // Written on every received push, so a push that is not a boarding-pass update resets
            // a flag left true by an earlier one.
            editor.putBoolean("should_update_boarding_pass", isBoardingPassUpdate)
            editor.apply()

            // A BoardingPassUpdate without a recordLocator falls to the else branch, where it
            // fails the FlightRefresh check and ends in `handleActionReceived`.
            if (event != null && recordLocator != null && isBoardingPassUpdate) {
                refreshReservationCache(recordLocator)
                refreshCheckInAndBPEligibility(recordLocator)
            } else {
                // The feature flag is checked first, so with it off, FlightRefresh events take the
                // generic `handleActionReceived` path.
                val isFlightRefresh: Boolean =
                    featureManager.isFlightRefreshSilentPushEnabled && event != null && event.equals("FlightRefresh", true)

                if (isFlightRefresh) {
                    // Flight-refresh pushes carry their tag under "pushTag", not under the
                    // "push_tag" key read above.
                    val flightRefreshPushTag: String? = message.pushBundle.getString("pushTag")
                    handleFlightRefresh(flightRefreshPushTag)
                    // The eligibility refresh runs after the flight refresh has finished, and only
                    // when the push named a record locator.
                    if (recordLocator != null) {
                        refreshCheckInAndBPEligibility(recordLocator)
                    }
                } else {
                    handleActionReceived(pushTag)
                }
            }
        } else if (action.equals("UA_PUSH_ACTION_OPENED", ignoreCase = true)) {
            log(TAG, "Opened push. Alert: " + message.alert + " PushTag:" + pushTag)
            handleActionOpened(pushTag)
        }

        return@withContext Result.success()
    }

    /**
     * Resolves the tag to a stored confirmation code and trip index. When there is no such
     * mapping, it falls back to a segment-only status request.
     */
    private suspend fun handleFlightRefresh(pushTag: String?) {
        coroutineScope {

            if (pushTag.isNullOrEmpty()) return@coroutineScope

            val confirmationCodeAndFlightIndex: Array<Any?>? =
                UrbanAirshipUtil.getConfirmationCodeAndFlightIndexByPushTag(applicationContext, pushTag)

            val segment: FlightSegment? = UrbanAirshipUtil.getFlightSegment(applicationContext, pushTag)

            log(TAG, "Received flight refresh push notification. PushTag:$pushTag")

            if (confirmationCodeAndFlightIndex == null) {
                if (segment != null) {
                    refreshFlightStatus(segment)
                }
                return@coroutineScope
            }

            val reservation = reservationServiceRepository.getReservationByCode(confirmationCodeAndFlightIndex[0] as String)

            if (reservation == null) return@coroutineScope

            // Assumes the mapped trip index is within `reservation.trips` and that the trip has at
            // least one flight; otherwise `first()` or the index throws.
            val flight = reservation.trips[confirmationCodeAndFlightIndex[1] as Int].flights.first()
            val confirmationCode: String = reservation.confirmationCode

            // The flight status refresh runs before the day-of-flight request; both use the
            // reservation's own confirmation code.
            handleFlightStatusForFlight(flight, confirmationCode)
            handleDayOfFlightForFlight(reservation, flight, reservation.passengers, confirmationCode)

            return@coroutineScope
        }
    }

    /**
     * Refreshes either the segment's flight status or the mapped reservation. For any non-empty
     * tag it then always hands the tag to `onReservationChangeReceive`.
     */
    private suspend fun handleActionReceived(pushTag: String?) = coroutineScope {
        if (pushTag.isNullOrEmpty()) return@coroutineScope

        val confirmationCodeAndFlightIndex =
            UrbanAirshipUtil.getConfirmationCodeAndFlightIndexByPushTag(applicationContext, pushTag)
        val segment: FlightSegment? = UrbanAirshipUtil.getFlightSegment(applicationContext, pushTag)

        if (confirmationCodeAndFlightIndex == null) {
            if (segment != null) {
                refreshFlightStatus(segment)
            }
        } else {
            val reservation =
                reservationServiceRepository.getReservationByCode(confirmationCodeAndFlightIndex[0] as String)
            reservation?.run {
                // `!!` throws if the cached reservation has no confirmation code.
                refreshReservationCache(confirmationCode!!)
            }
        }

        return@coroutineScope onReservationChangeReceive(pushTag)
    }

    /**
     * A null tag becomes an empty string for intent building. `isFood` looks up the same Message
     * Center message that was just marked read.
     */
    private fun handleActionOpened(pushTag: String?) {
        getMessageCenterMessage()?.markRead()
        applicationContext.startActivity(
            PushTagUtils.buildIntent(
                applicationContext,
                pushTag.orEmpty(),
                isFood()
            )
        )
    }

    /**
     * Does nothing for a code with no cached entry, so only reservations already in the cache are
     * re-fetched.
     */
    private suspend fun refreshReservationCache(confirmationCode: String) {
        val reservationInfo: AlaskaCacheEntryPojo = reservationServiceRepository.getReservationPojoByCode(confirmationCode) ?: return
        // The stored expiry is zeroed and saved before the network fetch, so the cached entry is
        // already updated even if the fetch never returns.
        reservationInfo.expiresInMilliSeconds = "0"
        reservationServiceRepository.addOrUpdateReservationPojo(reservationInfo)

        val reservation = reservationServiceRepository.getReservationByCode(confirmationCode)

        // The `return` in the argument list leaves `refreshReservationCache` itself when there is
        // no passenger last name. The fetched reservation is delivered to `resListener`.
        reservation?.run{
            VolleyServiceManager.getInstance(applicationContext).getReservation(
                confirmationCode,
                // Without a passenger there is no last name to fetch the reservation with.
                passengers?.firstOrNull()?.lastName ?: return,
                false,
                resListener,
                null
            )
        }
    }

    /**
     * True only when the message found by `uamid` has a "messageType" extra equal to "food".
     */
    private fun isFood(): Boolean {
        val message: Message? = getMessageCenterMessage()
        return message != null && message.extras.containsKey("messageType") && (message.extras.getString(
            "messageType",
            ""
        ) == "food")
    }

    private fun getMessageCenterMessage(): Message? {
        return uamid?.let { MessageCenter.shared().inbox.getMessage(it) }
    }

    // Refreshes the cache for the confirmation code carried in a "RESERVATION-<code>-CHANGE" push tag
    private suspend fun onReservationChangeReceive(pushTag: String) {
        // For example, "RESERVATION-ABC123-CHANGE" splits into ["RESERVATION", "ABC123",
        // "CHANGE"], and parts[1], "ABC123", is re-fetched.
        if (pushTag.contains("RESERVATION-") && pushTag.contains("-CHANGE")) {
            // `dropLastWhile` removes trailing empty strings that a tag ending in "-" would
            // produce.
            val parts = pushTag.split(Regex("-")).dropLastWhile { it.isEmpty() }.toTypedArray()
            refreshReservationCache(parts[1])
        }
    }

    /**
     * The getter builds a new listener on each access. `isFood` is evaluated when the response
     * arrives, so food messages never post RESERVATION_CHANGED.
     */
    private val resListener: Response.Listener<Reservation>
        get() = Response.Listener { reservation ->
            if (!isFood()) {
                BusProvider.getInstance()
                    .post(Event(EventType.RESERVATION_CHANGED, reservation))
            }
        }

    /**
     * Both listener arguments are null, so this request's result is not handled in this class.
     */
    private fun refreshFlightStatus(mFlightSegment: FlightSegment) {
        val request = FlightStatusRequest(mFlightSegment, true)
        VolleyServiceManager.getInstance(applicationContext)
            .getFlightStatus(request, null, null)
    }

    private fun handleDayOfFlightForFlight(
        reservation: Reservation,
        flight: Flight,
        passengers: List<Passenger>,
        confirmationCodeOrETicket: String
    ) {

        // The request body is built before the `StateEngine` check and is discarded when the check
        // fails.
        val request: JsonObject =
            RequestUtil.makeDayOfFlightRequestObject(confirmationCodeOrETicket, flight, passengers)

        if (StateEngine.getInstance().canMakeDayOfFlightCallBasedOnFlightStatus(
                reservation,
                flight,
                null,
                applicationContext
            )
        ) {
            dayOfFlightViewModel.getDayOfFlight(applicationContext, request)
        }
    }

    /**
     * Two gates must both pass: `StateEngine` needs usable arrival and departure info, and the
     * flight itself must allow a status lookup.
     */
    private suspend fun handleFlightStatusForFlight(
        flight: Flight,
        confirmationCodeOrETicket: String
    ) {
        //Check if both departure and arrival relevant info is there for flight status to make a call
        if (!StateEngine.getInstance()
                .canMakeFlightStatusCall(
                    flight.arrivalInfo,
                    flight.departureInfo
                )
        ) {
            return
        }

        // Posts FLIGHT_STATUS_CHANGED with whatever status the response carries, which may be
        // null.
        val listener = Response.Listener { status: FlightStatus? ->
            BusProvider.getInstance().post(Event(EventType.FLIGHT_STATUS_CHANGED, status))
        }

        if (!flight.canGetFlightStatus()) {
            return
        }

        val flightAirline: AirlineFlight = flight.marketedBy
        // Converts the scheduled local departure from the "EEE, MMM dd, yyyy h:mm a" display
        // pattern into the "yyyy-MM-dd" pattern that the request expects.
        val date: String = AlaskaDateUtil.formatDate(
            flight.departureInfo.scheduledLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a",
            "yyyy-MM-dd"
        )
        // Joins the airport codes, so departure SEA and arrival PDX give "SEA-PDX".
        val marketAirport: String =
            flight.departureInfo.airport.code + "-" + flight.arrivalInfo.airport.code

        // When no status is cached for the flight, no request is sent at all.
        val cachedFlightStatus = reservationServiceRepository.getFlightStatusInfoFromDB(flight)

        // Only request a fresh status for cached flights that are not completed or canceled
        if (cachedFlightStatus != null && !StateFlightStatus.isFlightCompletedOrCanceled(cachedFlightStatus.status)) {
            val request = FlightStatusRequest(
                flightAirline.airline.code,
                flightAirline.flightNumber,
                date,
                marketAirport,
                confirmationCodeOrETicket,
                true
            )
            VolleyServiceManager.getInstance(applicationContext)
                .getFlightStatus(request, listener, null)
        }

    }

    /**
     * Runs only when both eligibility feature flags are on, the reservation is cached, it is
     * neither Amadeus nor HA-formatted, and it has passengers.
     */
    internal suspend fun refreshCheckInAndBPEligibility(confirmationCode: String) {
        if (!featureManager.isEligibilityCacheSilentPushUpdatesEnabled) return
        if (!featureManager.isNewCheckInEligibilityEnabled) return
        val reservation = reservationServiceRepository.getReservationByCode(confirmationCode) ?: return
        if (reservation.isAmadeusReservation == true || isHawaiianRecordLocator(confirmationCode)) {
            log(TAG, "Skipping check-in eligibility refresh for Amadeus/HA reservation")
            return
        }
        if (reservation.passengers.isNullOrEmpty()) return

        // The eligibility request is built from the trip at `Constants.ARRAY_FIRST_INDEX`.
        val request = reservation.toCheckInEligibilityRequest(Constants.ARRAY_FIRST_INDEX)

        try {
            // If `request` is null, `!!` throws, and the outer generic catch logs the exception
            // instead of failing the worker.
            val response = checkInEligibilityService.getCheckInEligibilitySummary(
                request!!,
                true,
                false,
            )

            if (featureManager.isBoardingPassEligibilityEnabled) {
                try {
                    // Eligibility lists from upcoming flights and same-day returns are
                    // concatenated into one list.
                    val boardingPasses: List<ExpressCheckInBoardingPass> =
                        (BoardingPassEligibilityMapper.toExpressCheckInBoardingPassList(
                            response.upcomingFlightsEligibilitySegments?.boardingPassEligibility) +
                            BoardingPassEligibilityMapper.toExpressCheckInBoardingPassList(
                                response.sameDayReturnEligibilitySegments?.boardingPassEligibility))

                    // The cache write and the BOARDING_DOCS_CHANGED event happen only when at
                    // least one boarding pass was mapped.
                    if (boardingPasses.isNotEmpty()) {
                        val transaction = CheckinTransaction().apply {
                            this.confirmationCode = confirmationCode
                            this.docPassengers.addAll(boardingPasses.map { it.asDocumentPassenger })
                        }
                        boardingPassRepository.addOrUpdateBoardingPassToCache(transaction)
                        BusProvider.getInstance().post(Event(EventType.BOARDING_DOCS_CHANGED, transaction))
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    log(TAG, "Failed to save boarding passes: ${e.message}")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, "Failed to refresh check-in and BP eligibility: ${e.message}")
        }
    }

    /**
     * Uppercases, then trims, then requires exactly six alphanumerics with at least one letter and
     * one digit. " ab12cd " becomes "AB12CD" and matches; "ABCDEF" has no digit and does not
     * match.
     */
    private fun isHawaiianRecordLocator(code: String): Boolean =
        HA_RECORD_LOCATOR_REGEX.matches(code.uppercase(Locale.ROOT).trim())

    companion object {
        // The Koin qualifier name that selects the injected `ioDispatcher`.
        private const val IO_DISPATCHER = "IODispatcher"
        private const val TAG = "UrbanAirshipWorker"
        private val HA_RECORD_LOCATOR_REGEX = Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{6}$")
    }
}
