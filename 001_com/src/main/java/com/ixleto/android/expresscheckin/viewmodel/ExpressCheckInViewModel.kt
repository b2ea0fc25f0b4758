package com.ixleto.android.expresscheckin.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.checkin.repository.CheckInRepository
import com.ixleto.android.checkin.utils.CheckInUtil
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPass
import com.ixleto.android.expresscheckin.models.ExpressCheckInRequest
import com.ixleto.android.expresscheckin.models.ExpressCheckinTripInfo
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.expresscheckin.models.entity.SearchReservationRequest
import com.ixleto.android.expresscheckin.models.entity.SearchTermType
import com.ixleto.android.expresscheckin.models.state.CheckInRouteState
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.Trip
import com.ixleto.android.models.baggage.PassengerBagsRequest
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.newtrips.OperatorAirlineTailPropertyHelper
import com.ixleto.android.repository.reservationservice.ReservationServiceRepository
import com.ixleto.android.repository.samedaychange.SameDayChangeRepository
import com.ixleto.android.utils.AirlineCodes
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.extension.TAG
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import javax.inject.Inject
import models.sameDayChange.SameDayChangeRequest
import models.sameDayChange.SameDayChangeResponse
import okhttp3.internal.toImmutableList

/**
 * A [ViewModel] that manages the Express Check-In flow, acting as a bridge between the UI and the
 * data layer. This ViewModel exposes the data needed by the UI to render the different screens within the Express Check-In
 * flow, handles UI events, and manages the state of the entire process.
 *
 * Its primary responsibilities include:
 *
 * - **State Management:** Holds and manages the state of the Express Check-In flow (e.g., loading, success, error)
 *   using [StateFlow]s, [MutableStateFlow]s and providing access to the results via functions.
 * - **Data Orchestration:** Calls the [CheckInRepository] and [ReservationServiceRepository] to fetch and post data.
 * - **Business Logic:** Contains logic to prepare data for the UI, such as sorting flights and concatenating trip information.
 * - **Initialization:** Offers an entry-point function ([setExpressCheckInData]) to prepare the ViewModel with the reservation data before processing begins.
 *
 * @property expressCheckInConfig Holds the configuration for the experience.
 * @property reservation A state flow that holds the full [Reservation] data object for the user.
 * @property currentFlightsToCheckIn A state flow holding the list of [ReservationForCheckIn.Flight] objects that are currently being processed for check-in.
 * @property firstEligibleDepartureInfo A state flow with the departure [FlightEndPoint] of the reservation trip matching the first flight in the check-in list.
 * @property checkInRouteStateFlow A state flow that controls the primary navigation logic and the content displayed on the Express Home Screen.
 * @property passengers A state flow containing the list of passengers currently selected or being managed within the check-in flow.
 * @property checkInGuestState A state flow that holds the result of the final check-in process, indicating [Result.Loading], [Result.Success], or [Result.Error].
 * @property reservationForCheckIn A state flow that holds the specific [ReservationForCheckIn] data object required to initiate the check-in process via the API.
 * @property searchReservationStateFlow A state flow that holds the result of any reservation search that goes through [searchReservation], indicating [Result.Loading], [Result.Success], or [Result.Error].
 *
 * @constructor Creates an instance of the [ExpressCheckInViewModel].
 *
 * @param dataManager Provides access to data dependencies, such as day-of-flight information.
 * @param preferences A [SharedPreferences] instance, provided via dependency injection, used to deserialize the [ExpressCheckInConfig].
 * @param checkInRepository The repository responsible for handling data operations related to the check-in flow.
 * @param reservationRepository The repository for fetching `ReservationServiceAPI` data, used to process passenger flight reservations.
 * @param sameDayChangeRepository The repository used to check same-day change eligibility.
 * @param featureManager Provides the feature flags used by the flow.
 */
@RequiresApi(Build.VERSION_CODES.O)
@HiltViewModel
class ExpressCheckInViewModel @Inject constructor(
    private val dataManager: DataManager,
    preferences: SharedPreferences,
    internal val checkInRepository: CheckInRepository,
    internal val reservationRepository: ReservationServiceRepository,
    private val sameDayChangeRepository: SameDayChangeRepository,
    internal val featureManager: FeatureManager,
) : ViewModel() {

    private data class TripDisplayInfo(
        val departureCity: String,
        val arrivalCity: String,
        val departureTime: String,
        val arrivalTime: String,
        val additionalDays: Int
    )

    /** The configuration for the Express Check-In experience, loaded from SharedPreferences. */
    val expressCheckInConfig: ExpressCheckInConfig
        get() = _expressCheckInConfig

    /** Indicates whether check-in was initiated from the main menu. */
    var checkInFromMenu: Boolean = false

    /**
     * Loaded from the repository once, on first use.
     */
    private val internationalAirportCodes by lazy { checkInRepository.getInternationalAirportCodes() }

    // ----------- Reservation -----------
    private val _reservation = MutableStateFlow<Reservation?>(null)
    val reservation get() = _reservation.asStateFlow()

    private val _currentFlightsToCheckIn = MutableStateFlow<List<ReservationForCheckIn.Flight>?>(null)

    /** The list of [ReservationForCheckIn.Flight] objects currently being processed for check-in. */
    val currentFlightsToCheckIn get() = _currentFlightsToCheckIn.asStateFlow()

    private val _firstEligibleDepartureInfo = MutableStateFlow<FlightEndPoint?>(null)

    /** The departure [FlightEndPoint] of the reservation trip matching the first flight in the check-in list. */
    val firstEligibleDepartureInfo get() = _firstEligibleDepartureInfo.asStateFlow()

    // ----------- Express Home -----------
    internal val _checkInRouteState = MutableStateFlow<CheckInRouteState>(CheckInRouteState.UnInvokedState)

    /** A state flow that controls the primary navigation logic and the content displayed on the Express Home Screen. */
    val checkInRouteStateFlow get() = _checkInRouteState.asStateFlow()

    /** LiveData version of the route state flow. */
    val checkInRouteStateLiveData: LiveData<CheckInRouteState> get() = _checkInRouteState.asLiveData()

    // ----------- Confirmation Screen -----------
    private val _passengers = MutableStateFlow<List<ReservationForCheckIn.Flight.Passenger>>(emptyList())

    /** A state flow containing the list of passengers currently selected or being managed within the check-in flow. */
    val passengers get() = _passengers.asStateFlow()

    /** A state flow that holds the result of the final check-in process, indicating [Result.Loading], [Result.Success], or [Result.Error]. */
    val checkInGuestState get() = _checkInGuestState.asStateFlow()

    /**
     * Null until a check-in is started.
     */
    internal val _checkInGuestState = MutableStateFlow<Result<Any, CustomNetworkError>?>(null)

    /**
     * Starts as an empty ReservationForCheckIn, so trips may be null until setExpressCheckInData
     * runs.
     */
    private val _reservationForCheckIn = MutableStateFlow(ReservationForCheckIn())

    /**A state flow that holds the specific [ReservationForCheckIn] data object required to initiate the check-in process via the API. */
    val reservationForCheckIn get() = _reservationForCheckIn.asStateFlow()

    /** A state flow that holds the result of any reservation search that goes through [searchReservation],
     * indicating [Result.Loading], [Result.Success], or [Result.Error].
     */
    internal val _searchReservationStateFlow = MutableStateFlow<Result<Reservation?, CustomNetworkError>?>(null)
    val searchReservationStateFlow get() = _searchReservationStateFlow.asStateFlow()

    /** Same as `_searchReservationStateFlow`, but as a LiveData object. */
    val searchReservationLiveData: LiveData<Result<Reservation?, CustomNetworkError>?>
        get() = _searchReservationStateFlow.asLiveData()

    /** A state flow holding the currently selected [ReservationForCheckIn.Flight] for which the user can initiate a check-in. */
    private val _currentFlightSelected = MutableStateFlow<ReservationForCheckIn.Flight?>(null)
    val currentFlightSelected get() = _currentFlightSelected.asStateFlow()

    // ----------- AA Service Bundling -----------
    /** Express Check-In configuration; its carrier-connect and same-day flags are updated per reservation. */
    private var _expressCheckInConfig: ExpressCheckInConfig = Gson().fromJson(
        preferences.getString("express_check_in_config", Gson().toJson(ExpressCheckInConfig())),
        ExpressCheckInConfig::class.java
    )

    /** A state flow that holds the retrieved information for eligable Express Check-In trips. */
    private val _tripInfo = MutableStateFlow<ExpressCheckinTripInfo?>(null)
    val tripInfo get() = _tripInfo.asStateFlow()

    /**
     * Reloads the reservation by its confirmation code, copies the passengers' seat numbers into the
     * flights being checked in and re-applies the Express Check-In data.
     *
     * @param confirmationCode The reservation's confirmation code.
     */
    fun updateReservation(confirmationCode: String) {
        viewModelScope.launch {
            val reservation = reservationRepository.getReservationByCode(confirmationCode)
            // When the reservation cannot be loaded, nothing is updated and no state is emitted.
            if (reservation != null) {
                val trips = _reservationForCheckIn.value.trips?.toImmutableList()
                // Seat numbers are assigned on the passenger objects themselves. Each passenger
                // takes the seat of the first passenger flight with the same flight number and a
                // passengerId equal to its nameRefNumber. Without such a match, the seat is left
                // unchanged.
                trips?.forEach { flight ->
                    flight.passengers.forEach { passenger ->
                        reservation.passengerFlights
                            .filter { it.flightNumber == flight.operatingFlightNumber }
                            .firstOrNull { it.passengerId == passenger.nameRefNumber }
                            ?.let { passenger.seatNumber = it.seatNumber }
                    }
                }
                // Each call flips isEligible relative to the current value. The copy therefore
                // never equals the value it replaces, and the state flow emits it even when the
                // trips compare equal.
                setExpressCheckInData(
                    reservation,
                    _reservationForCheckIn.value.copy(
                        isEligible = !_reservationForCheckIn.value.isEligible,
                        trips = trips
                    )
                )
            }
        }
    }

    /**
     * Entry-point to the Express Check-in flow; called when an [Reservation] becomes applicable for check-in.
     *
     * @param reservation The full `ReservationServiceAPI` data object for the user's reservation.
     * @param reservationForCheckIn The pre-filtered object containing the specific flights and passengers eligible for express check-in.
     */
    fun setExpressCheckInData(reservation: Reservation, reservationForCheckIn: ReservationForCheckIn) {
        // Null trips are treated as an empty list. The selected flight is then null.
        val currentFlightsToCheckIn = reservationForCheckIn.trips ?: emptyList()
        _reservationForCheckIn.value = reservationForCheckIn
        _reservation.value = reservation
        _currentFlightsToCheckIn.value = currentFlightsToCheckIn
        _currentFlightSelected.value = currentFlightsToCheckIn.firstOrNull()

        // Only each trip's first flight is compared, and airport codes must match exactly,
        // including case. When no trip matches, this stays null and startExpressCheckIn ends with
        // an "Invalid Request" error.
        _firstEligibleDepartureInfo.value =
            reservation.trips.firstOrNull {
                // The lambda runs only when the reservation has trips, and then first() needs a
                // non-empty check-in list and a trip with at least one flight.
                it.flights.first().departureInfo.airport.code == currentFlightsToCheckIn.first().departureAirportCode &&
                    it.flights.first().arrivalInfo.airport.code == currentFlightsToCheckIn.first().arrivalAirportCode
            }?.flights?.first()?.departureInfo

        // Order matters: the reservation and reservationForCheckIn above must be set before
        // computeTripInfo reads them.
        _passengers.value = CheckInUtil.getPassengers(currentFlightsToCheckIn)
        // These writes change the object returned by expressCheckInConfig, so its flags reflect
        // the most recent reservation passed in.
        _expressCheckInConfig.isExpressCarrierConnect = isReservationForCheckInCarrierConnect(currentFlightsToCheckIn)
        _expressCheckInConfig.isSameDayConfirmedEnabled = featureManager.isSameDayConfirmedCheckinEnabled()
        computeTripInfo()
    }


    private fun computeTripInfo() {
        // Cleared first, so observers never see the previous reservation's info. Every early
        // return below leaves it null.
        _tripInfo.value = null

        val reservation = reservation.value ?: return
        val reservationForCheckIn = _reservationForCheckIn.value

        val sortedReservationFlights = getSortedReservationFlights(reservation)
        val flightsForCheckIn = getFlightsForCheckIn(
            allFlights = sortedReservationFlights,
            checkInTrips = reservationForCheckIn.trips
        )

        // With a single matching flight, the first and final flights are the same, so departure
        // and arrival come from one flight.
        val firstFlightForCheckIn = flightsForCheckIn.firstOrNull() ?: return
        val finalFlightForCheckIn = flightsForCheckIn.lastOrNull() ?: return
        val tripDisplayInfo = getTripDisplayInfo(
            departureFlight = firstFlightForCheckIn,
            arrivalFlight = finalFlightForCheckIn
        ) ?: return

        val trackingProperties =
            OperatorAirlineTailPropertyHelper.generateOperatorAirlineTailCollectionProperties(reservation = reservation)

        viewModelScope.launch {
            val confirmationCode = reservation.confirmationCode
            // With no passengers, both the lookup and the trip info use an empty last name.
            val lastName = reservation.passengers.firstOrNull()?.lastName ?: ""
            // This suspends, so tripInfo is published only after the same-day change lookup
            // finishes.
            val sameDayChangeEligibility = getSameDayChangeEligibility(confirmationCode, lastName)
            _tripInfo.value = ExpressCheckinTripInfo(
                confirmationCode = confirmationCode,
                lastName = lastName,
                departureCity = tripDisplayInfo.departureCity,
                arrivalCity = tripDisplayInfo.arrivalCity,
                departureTime = tripDisplayInfo.departureTime,
                arrivalTime = tripDisplayInfo.arrivalTime,
                additionalDays = tripDisplayInfo.additionalDays,
                showSameDayConfirmation = sameDayChangeEligibility,
                tailProperties = trackingProperties
            )
        }
    }

    /**
     * All trips' flights are flattened into one list ordered by scheduledLocalDateTime. Flights
     * without departure info sort first.
     */
    private fun getSortedReservationFlights(reservation: Reservation): List<Flight> {
        return reservation.trips
            .flatMap { it.flights }
            .sortedBy { it.departureInfo?.scheduledLocalDateTime }
    }

    /**
     * The result is grouped by check-in trip in checkInTrips order, keeping the sorted order
     * within each group. A flight matching several check-in trips appears once per match. A null
     * list gives an empty result.
     */
    private fun getFlightsForCheckIn(
        allFlights: List<Flight>,
        checkInTrips: List<ReservationForCheckIn.Flight>?
    ): List<Flight> {
        if (checkInTrips == null) {
            return emptyList()
        }

        val flightsForCheckIn = mutableListOf<Flight>()

        for (checkInTrip in checkInTrips) {
            val matchingFlights = allFlights.filter { reservationFlight ->
                doesFlightMatchCheckInTrip(
                    reservationFlight = reservationFlight,
                    checkInTrip = checkInTrip
                )
            }
            flightsForCheckIn.addAll(matchingFlights)
        }

        return flightsForCheckIn
    }

    /**
     * Airports are compared ignoring case, and a null code never matches. The operating flight
     * number and airline are checked only when both sides carry non-blank values for both.
     * Otherwise, for example, a reservation flight SEA-LAX with no operatedBy data matches any
     * SEA-LAX check-in trip.
     */
    private fun doesFlightMatchCheckInTrip(
        reservationFlight: Flight,
        checkInTrip: ReservationForCheckIn.Flight
    ): Boolean {
        val departureMatches = reservationFlight.departureInfo?.airport?.code
            ?.equals(checkInTrip.departureAirportCode, ignoreCase = true) == true

        val arrivalMatches = reservationFlight.arrivalInfo?.airport?.code
            ?.equals(checkInTrip.arrivalAirportCode, ignoreCase = true) == true

        if (!departureMatches || !arrivalMatches) {
            return false
        }

        val shouldValidateOperatedBy = hasOperatedByData(reservationFlight) &&
                hasCheckInOperatedByData(checkInTrip)

        if (!shouldValidateOperatedBy) {
            return true
        }

        // Both values are non-blank here, because hasOperatedByData and hasCheckInOperatedByData
        // have passed.
        val flightNumberMatches = reservationFlight.operatedBy?.flightNumber
            .equals(checkInTrip.operatingFlightNumber, ignoreCase = true)

        val airlineCodeMatches = reservationFlight.operatedBy?.airline?.code
            .equals(checkInTrip.operatingAirlineCode, ignoreCase = true)

        return flightNumberMatches && airlineCodeMatches
    }

    private fun hasOperatedByData(reservationFlight: Flight): Boolean {
        return !reservationFlight.operatedBy?.flightNumber.isNullOrBlank() &&
                !reservationFlight.operatedBy?.airline?.code.isNullOrBlank()
    }

    private fun hasCheckInOperatedByData(checkInTrip: ReservationForCheckIn.Flight): Boolean {
        return !checkInTrip.operatingFlightNumber.isNullOrBlank() &&
                !checkInTrip.operatingAirlineCode.isNullOrBlank()
    }

    private fun getTripDisplayInfo(departureFlight: Flight, arrivalFlight: Flight): TripDisplayInfo? {
        val departureCity = departureFlight.departureInfo.airport.location
        val arrivalCity = arrivalFlight.arrivalInfo?.airport?.location
        val departureRawTime = departureFlight.departureInfo.scheduledLocalDateTime
        val departureTimeZoneId = departureFlight.departureInfo.timezoneRegionName
        val arrivalRawTime = arrivalFlight.arrivalInfo?.scheduledLocalDateTime
        val arrivalTimeZoneId = arrivalFlight.arrivalInfo?.timezoneRegionName

        // Any missing time, zone or departure or arrival location makes the whole trip info
        // unavailable rather than partly filled.
        if (departureCity == null ||
            arrivalCity == null ||
            departureRawTime.isNullOrBlank() ||
            arrivalRawTime.isNullOrBlank() ||
            departureTimeZoneId.isNullOrBlank() ||
            arrivalTimeZoneId.isNullOrBlank()
        ) {
            return null
        }

        // Raw times must hold an abbreviated English weekday and month, the day, a four-digit year
        // and a 12-hour time with AM or PM. Locale.US keeps parsing independent of the device
        // locale. Text that fails to parse, including a weekday that contradicts the date, leaves
        // tripInfo null.
        val inputFormatter = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy h:mm a", Locale.US)
        // With lowercase() below, 7:05 PM becomes "7:05pm".
        val outputFormatter = DateTimeFormatter.ofPattern("h:mma", Locale.US)

        val departureDateTime =
            parseZonedDateTime(departureRawTime, departureTimeZoneId, inputFormatter) ?: return null
        val arrivalDateTime =
            parseZonedDateTime(arrivalRawTime, arrivalTimeZoneId, inputFormatter) ?: return null

        // additionalDays compares each side's date in its own zone. Departing 11:30 PM and
        // arriving 6:10 AM on the next calendar day gives 1. An arrival dated before the departure
        // gives a negative count.
        return TripDisplayInfo(
            departureCity = departureCity,
            arrivalCity = arrivalCity,
            departureTime = departureDateTime.format(outputFormatter).lowercase(),
            arrivalTime = arrivalDateTime.format(outputFormatter).lowercase(),
            additionalDays = ChronoUnit.DAYS.between(
                departureDateTime.toLocalDate(),
                arrivalDateTime.toLocalDate()
            ).toInt()
        )
    }

    private fun parseZonedDateTime(
        rawDateTime: String,
        timeZoneId: String,
        inputFormatter: DateTimeFormatter
    ): ZonedDateTime? {
        // An unknown zone ID or unparsable text yields null instead of throwing.
        return runCatching {
            ZonedDateTime.of(
                LocalDateTime.parse(rawDateTime, inputFormatter),
                ZoneId.of(timeZoneId)
            )
        }.getOrNull()
    }

    // ----------- Getters / Utils -----------
    /**
     * Constructs a comma-separated string of the operating airline codes from the `currentFlightsToCheckIn` list.
     *
     * @return A comma-separated string of the operating airline codes, or an empty string if the list is null.
     */
    fun getOperatingAirlines(): String {
        // Codes are joined in list order, e.g. AA and AS give "AA,AS". A null or empty list gives
        // "". A null code is rendered as the text null.
        var codesString = ""
        _currentFlightsToCheckIn.value?.let { flights ->
            flights.forEach {
                codesString += "${it.operatingAirlineCode},"
            }
        }
        // Removes the trailing comma. Applied to an empty string, it returns "".
        return codesString.dropLast(1)
    }

    /**
     * Gets the departure airport code from the first flight in the `currentFlightsToCheckIn` list.
     *
     * @return The airport code string (IATA) or an empty string if the list is null.
     */
    fun getDepartureAirportCode(): String {
        // A null or empty list yields "".
        return _currentFlightsToCheckIn.value?.firstOrNull()?.departureAirportCode ?: ""
    }

    /**
     * Initiates the final check-in process by calling the API.
     *
     * @param confirmationCode The reservation's confirmation code.
     * @param lastName The lastname of the selected/eligable passenger(s).
     * @param selectedPassengers A list of the specific passengers being checked in.
     * @param passengerBags Optional bags to check in for the passengers.
     * @param cartId Optional cart identifier sent with the request.
     */
    fun startExpressCheckIn(
        confirmationCode: String,
        lastName: String,
        selectedPassengers: List<ReservationForCheckIn.Flight.Passenger>,
        passengerBags: List<PassengerBagsRequest>? = null,
        cartId: String? = null,
    ) = viewModelScope.launch {
        // The request stays null when firstEligibleDepartureInfo was never resolved. The airport
        // code always comes from that departure, not from the passengers passed in.
        var request: ExpressCheckInRequest? = null
        _firstEligibleDepartureInfo.value?.let { departureInfo ->
            val passengerFlights = selectedPassengers.map { pax ->
                ExpressCheckInRequest.Passenger(
                    firstName = pax.firstName,
                    lastName = pax.lastName,
                    nameRefNumber = pax.nameRefNumber
                )
            }

            request = ExpressCheckInRequest(
                confirmationCode = confirmationCode,
                passengers = passengerFlights,
                lastName = lastName,
                departureAirportCode = departureInfo.airport.code,
                isRebrandingEnabled = featureManager.isRebrandingEnabled(),
                passengerBags = passengerBags,
                cartId = cartId
            )
        }

        Log.d(TAG, "Post Express Check In Started")
        // Loading is emitted even for a null request, immediately followed by the error below.
        _checkInGuestState.value = Result.Loading
        val callBack = startExpressCheckInCallback(this@ExpressCheckInViewModel)
        try {
            val body = request
            if (body == null) {
                _checkInGuestState.value =
                    Result.Error(
                        CustomNetworkError.UNKNOWN,
                        "Invalid Request"
                    ) // Invalid Request if null
                return@launch
            }
            // The callback is registered before the call so that it is in place when the result
            // arrives. It is removed here only when the call throws.
            checkInRepository.subscribe(callBack)
            checkInRepository.startExpressCheckIn(body)
            Log.d(TAG, "Post Express Check In Called")
        } catch (e: Exception) {
            Log.e(TAG, "Post Express Check In Failed - ${e.message}")
            val requestError = NetworkUtil.resolveError(e)
            _checkInGuestState.value =
                Result.Error(CustomNetworkError.UNKNOWN, requestError.exception.message)
            checkInRepository.unsubscribe(callBack)
        }
    }

    /**
     * Utility function to populate a [CheckinTransaction] object with the reservation code and the checked-in passengers.
     *
     * @param confirmationCode The reservation code for the transaction.
     * @param boardingPasses The list of [ExpressCheckInBoardingPass] objects returned from the API on success, used to populate passenger details.
     * @return The populated [CheckinTransaction].
     */
    fun getCheckInTransaction(
        confirmationCode: String,
        boardingPasses: List<ExpressCheckInBoardingPass>
    ): CheckinTransaction {
        // Documents are added in boarding-pass order. An empty list gives a transaction with only
        // the confirmation code.
        val checkinTransaction = CheckinTransaction()
        checkinTransaction.setConfirmationCode(confirmationCode)

        boardingPasses.forEach {
            checkinTransaction.docPassengers.add(it.asDocumentPassenger)
        }

        return checkinTransaction
    }

    /**
     * Checks if the current set of reservations qualifies as an Alaska-American Airlines codeshare booking based on a predefined, valid pair of airline codes.
     *
     * @param currentFlightsToCheckIn list of [ReservationForCheckIn] check-in to check.
     * @return `true` if the flight list represents an eligible AA-AS bundle, otherwise `false`.
     */
    private fun isReservationForCheckInCarrierConnect(currentFlightsToCheckIn: List<ReservationForCheckIn.Flight>?): Boolean =
        currentFlightsToCheckIn?.let {
            // Exactly two flights are required, and order matters: AA first, then AS. AS followed
            // by AA, or a null list, gives false.
            currentFlightsToCheckIn.size == CARRIER_CONNECT_TRIPS_SIZE &&
                    currentFlightsToCheckIn.first().operatingAirlineCode == "AA" &&
                    currentFlightsToCheckIn.last().operatingAirlineCode == "AS"
        } ?: false

    /**
     * Returns the carrier-connect [Trip] whose first flight departs from the airport of an AA-operated flight
     * being checked in, or `null` if there is none.
     */
    fun getCCTripToUpdateDayOfFlight(): Trip? {
        // Check-in flights are scanned in order. The first AA-operated flight that has a matching
        // trip decides the result. A trip matches when its first flight's operating airline is a
        // carrier-connect code and it departs from that flight's airport.
        val reservation = _reservation.value ?: return null
        val currentFlightsToCheckIn = _currentFlightsToCheckIn.value ?: return null

        currentFlightsToCheckIn.forEach {
            if (it.operatingAirlineCode == "AA")
                // forEach is inline, so returning the trip from inside the lambda returns from the
                // whole function.
                reservation.trips.firstOrNull { trip ->
                    AirlineCodes.CARRIER_CONNECT_AIRLINE_CODES.contains(trip.flights.first().operatedBy.airline.code) &&
                            trip.flights.first().departureInfo.airport.code == it.departureAirportCode
                }?.let { trip -> return trip }
        }

        return null
    }

    /**
     * Builds the locally stored day-of-flight data for the first flight of [trip], marked as no longer
     * available for check-in and with the first passenger checked in.
     */
    fun checkInTripLocalDayOfFlightData(
        context: Context = AlaskaApplication.getInstance().applicationContext,
        trip: Trip
    ): DayOfFlight? {
        // Returns null when no reservation is set or the data manager has no day-of-flight data
        // for the request.
        val reservation = _reservation.value ?: return null
        val request = RequestUtil.makeDayOfFlightRequestObject(
            confirmationCode = reservation.confirmationCode,
            flight = trip.flights.first(),
            passengers = reservation.passengers
        )

        val dayOfFlight = dataManager.dayOfFlightDataManager.getDayOfFlightInfo(
            context,
            request
        ) ?: return null

        dayOfFlight.flightSummary.setIsAvailableForCheckin(false)
        dayOfFlight.flightSummary.isOnlyAvailableForExpressCheckIn = false

        // Only the first boarding info is marked, and first() requires at least one.
        dayOfFlight.passengerBoardingInfos.first().isCheckedIn = true
        return dayOfFlight
    }

    /**
     * Checks whether the [reservation] is eligible for Express Check-in, starting from its first check-in
     * eligible flight, and updates the route state.
     *
     * @param selectedFlight The flight selected by the user.
     * @param reservation The [Reservation] object to verify check-in eligibility.
     */
    fun checkExpressCheckInEligibility(selectedFlight: Flight, reservation: Reservation) =
        viewModelScope.launch {
            _checkInRouteState.value = CheckInRouteState.LoadingState

            // The eligibility request is built for this flight, which may differ from
            // selectedFlight.
            val flight =
                reservationRepository.getFirstCheckInEligibleFlight(
                    reservation = reservation,
                    selectedFlight = selectedFlight
                ) ?: selectedFlight

            val expressCheckInCallBack = checkExpressCheckInEligibilityCallback(
                baseContext = this@ExpressCheckInViewModel,
                reservation = reservation,
                flight = flight
            )

            val request = ExpressCheckInRequest(
                confirmationCode = reservation.confirmationCode,
                lastName = reservation.passengers.first().lastName,
                departureAirportCode = flight.departureInfo.airport.code
            )

            try {
                // Subscribed before the call so the callback is in place for the response. On an
                // exception it is removed again and the route shows an error with no detail.
                checkInRepository.subscribe(expressCheckInCallBack)
                checkInRepository.getExpressCheckInEligibility(request)
            } catch (e: Exception) {
                _checkInRouteState.value = CheckInRouteState.ErrorState(null)
                checkInRepository.unsubscribe(expressCheckInCallBack)
            }
        }

    /**
     * The first call loads internationalAirportCodes from the repository. Later calls reuse that
     * list.
     */
    private fun isAirportCodeInternational(code: String) = internationalAirportCodes.contains(code)

    /**
     *  Checks the `currentFlightsToCheckIn` list for a US-bound inbound flight, i.e. a flight that
     *  departs from an international airport and arrives at a domestic one.
     *
     * @return 'true' if such a flight is present, 'false' if not.
     *
     * Example: Flight list [CDA, DFW, IAH]:
     *   i=0 CDA-DFW
     *       ✗ CDA is domestic → no match
     *
     *   i=1 DFW-IAH
     *       ✗ DFW is domestic → no match
     *
     *   Result: false (no international departure found)
     */
    fun hasUSInboundFlight(): Boolean {
        _currentFlightsToCheckIn.value?.let { flights ->
            for (index in flights.indices) {
                val flight = flights[index]

                // An international-to-international flight is not inbound, so only an
                // international departure paired with a domestic arrival counts.
                if (isAirportCodeInternational(flight.arrivalAirportCode)) {
                    continue // international arrival — skip
                }

                if (isAirportCodeInternational(flight.departureAirportCode)) {
                    return true // international departure with a domestic arrival
                }
            }
        }

        return false
    }

    /**
     * Replaces the whole list. Nothing is merged with the earlier passengers.
     */
    fun updatePassengers(passengers: List<ReservationForCheckIn.Flight.Passenger>) {
        _passengers.value = passengers
    }

    fun searchReservation(
        searchReservationRequest: SearchReservationRequest
    ) = viewModelScope.launch {
        // Loading is emitted before either path runs.
        _searchReservationStateFlow.value = Result.Loading
        val callBack = searchReservationCallback(this@ExpressCheckInViewModel)
        // Declare subscription first before calling API
        reservationRepository.subscribe(callBack)

        // Check if search term is confirmation code
        if (searchReservationRequest.searchTermType != SearchTermType.CONFIRMATION_CODE.value) {
            // Call the API directly when not searching by confirmation code
            reservationRepository.getSearchReservationApi(searchReservationRequest)
        } else {
            // When getReservationByCode returns a reservation, the search API is skipped. An
            // eligibility check is launched for the first trip's first flight, so the reservation
            // needs at least one trip with a flight. Success is set before that check completes.
            reservationRepository.getReservationByCode(confirmationCode = searchReservationRequest.searchTerm)?.let { reservation ->
                checkExpressCheckInEligibility(reservation.trips.first().flights.first(), reservation)
                _searchReservationStateFlow.value = Result.Success(reservation)
                // No API call was made on this path, so the subscription added above is released
                // here.
                reservationRepository.unsubscribe(callBack)
            } ?: run {
                // With no reservation for the code, the search API is used as for other search
                // terms.
                reservationRepository.getSearchReservationApi(searchReservationRequest)
            }
        }
    }

    fun deleteReservation(confirmationCode: String) = viewModelScope.launch {
        reservationRepository.deleteReservation(confirmationCode)
    }

    /**
     * A null list leaves the selection unchanged. An index outside the list selects the element at
     * ARRAY_FIRST_INDEX instead.
     */
    fun selectFlight(flightIndex: Int) {
        val selectedFlightList = _currentFlightsToCheckIn.value ?: return
        val isIndexValid = flightIndex in Constants.ARRAY_FIRST_INDEX..selectedFlightList.lastIndex
        val selectedFlight = if (isIndexValid) {
            selectedFlightList[flightIndex]
        } else {
            selectedFlightList[Constants.ARRAY_FIRST_INDEX]
        }
        _currentFlightSelected.value = selectedFlight
    }

    fun updateReservationPaxStatusToCheckedIn(checkedInBoardingPasses: List<ExpressCheckInBoardingPass>) =
        viewModelScope.launch {
            // Boarding passes are matched to passengers by full name, ignoring case. No identifier
            // is used here.
            val checkedInPassengers = _passengers.value.filter { registeredPassenger ->
                checkedInBoardingPasses
                    .map { boardingPass ->
                        boardingPass.fullName.lowercase()
                    }
                    .contains(
                        registeredPassenger.fullName.lowercase()
                    )
            }

            val currentReservation = _reservation.value ?: return@launch
            val confirmationCode = currentReservation.confirmationCode ?: return@launch
            // The reservation is fetched again by code instead of reusing the current state.
            val updatedReservation = reservationRepository.getReservationByCode(confirmationCode) ?: return@launch
            val updatedPaxFlights = updatedReservation.passengerFlights.toMutableList().apply {
                // Every passenger flight of a matched passenger is marked checked in, not only the
                // flight that was just checked in.
                forEach { paxFlight ->
                    val matchingTrip = checkedInPassengers.find { checkedInPax ->
                        checkedInPax.nameRefNumber == paxFlight.passengerId
                    }
                    matchingTrip?.let {
                        paxFlight.setIsCheckedIn(true)
                    }
                }
            }
            updatedReservation.passengerFlights = updatedPaxFlights
            // The RESERVATION_UPDATED event below is posted only after this update returns.
            reservationRepository.updateReservation(
                confirmationCode = confirmationCode,
                reservation = updatedReservation
            )

            // Post the RESERVATION_UPDATED event for the updated reservation
            BusProvider.getInstance().post(
                Event(EventType.RESERVATION_UPDATED, updatedReservation)
            )
        }

    fun setCheckInRouteStateUnInvoke() {
        _checkInRouteState.value = CheckInRouteState.UnInvokedState
    }

    /**
     * The cast is unchecked because of type erasure, so the response type is not verified at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getSameDayChangeEligibility(confirmationCode: String, lastName: String): Boolean {
        val request = SameDayChangeRequest(
            confirmationCode = confirmationCode,
            lastName = lastName
        )

        // Emissions are collected until the first Success, and Loading and Error values are
        // skipped. A flow that ends without a Success, or a null isEligible, gives false.
        return sameDayChangeRepository.getEligibility(request)
            .firstOrNull { it is Result.Success }
            .let { result ->
                if (result != null) {
                    (result as Result.Success<SameDayChangeResponse, *>).data.isEligible ?: false
                } else {
                    false
                }
            }
    }

    companion object {
        /**
         * A carrier-connect booking is exactly this many check-in flights, one AA and one AS.
         */
        const val CARRIER_CONNECT_TRIPS_SIZE = 2
    }
}
