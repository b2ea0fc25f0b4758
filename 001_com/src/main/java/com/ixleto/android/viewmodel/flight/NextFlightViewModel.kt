package com.ixleto.android.viewmodel.flight

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.R
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity
import com.ixleto.android.checkin.utils.CheckInUtil
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.toUIModel
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.FlightStatusResource
import com.ixleto.android.models.FlightStatusUIModel
import com.ixleto.android.models.toOldModel
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.Trip
import com.ixleto.android.models.config.RemoteConfigKeys
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.PreorderUtil
import com.ixleto.android.utils.RequestUtil
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.flight.FlightUtil
import com.ixleto.android.utils.flight.HawaiianFlightUtil
import com.ixleto.android.utils.flight.HawaiianReferOut
import com.ixleto.android.utils.states.StateDayTime
import com.ixleto.android.utils.states.StateFlightBoardingStatus
import com.ixleto.android.utils.states.StateFlightCheckInStatus
import com.ixleto.android.utils.states.StateFlightStatus
import com.ixleto.android.utils.states.StateFlightWindow
import com.ixleto.android.views.newhomescreen.nfm.NfmBadgeType
import com.android.volley.Response
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Handles the Holistic Next Flight module data and state management
 */
class NextFlightViewModel(
    private val dataManager: DataManager,
    private val rulesManager: RulesManager,
    private val volleyServiceManager: VolleyServiceManager,
    private val featureManager: FeatureManager,
    private val hawaiianFlightUtil: HawaiianFlightUtil,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val flightsRepository: FlightsRepository,
): ViewModel() {
    companion object{
        private const val LOG_TAG = "NextFlightViewModel"
        private const val DESTINATION_IMAGE_BASE_URL = "https://resource.airline.example/-/media/Images/common-assets/destinations/800x800/"
    }

    private var job: Job? = null
    private var previousReservation: Reservation? = null
    private var _reservation = MutableStateFlow<Reservation?> (null)
    val reservation: StateFlow<Reservation?> = _reservation.asStateFlow()

    private var _headerGreeting = MutableStateFlow<String?>(null)
    val headerGreeting: StateFlow<String?> = _headerGreeting.asStateFlow()

    private var _headerMessage = MutableStateFlow<String?>(null)
    val headerMessage: StateFlow<String?> = _headerMessage.asStateFlow()

    /**
     * Legacy check-in treats an index of -1 as the first trip.
     */
    private var _currentSegmentIndex = MutableStateFlow(Constants.ARRAY_HAS_NO_DATA)
    val currentSegmentIndex: StateFlow<Int> = _currentSegmentIndex.asStateFlow()

    private var _upcomingFlight = MutableStateFlow<Flight?>(null)
    val upcomingFlight: StateFlow<Flight?> = _upcomingFlight.asStateFlow()

    private var _dayOfFlight = MutableStateFlow<DayOfFlight?>(null)
    val dayOfFlight: StateFlow<DayOfFlight?> = _dayOfFlight.asStateFlow()

    private var _flightStatusResource = MutableStateFlow<FlightStatusResource?>(null)
    val flightStatusResource: StateFlow<FlightStatusResource?> = _flightStatusResource.asStateFlow()

    var boardingTime: String = ""
        private set

    private var _boardingDuration = MutableStateFlow<Long?>(null)
    val boardingDuration: StateFlow<Long?> = _boardingDuration.asStateFlow()

    /**
     * "--" is the placeholder shown whenever no gate is known. resetState restores the same value.
     */
    private var _gate = MutableStateFlow<String?>("--")
    val gate: StateFlow<String?> = _gate.asStateFlow()

    private var _terminal = MutableStateFlow<String?>("--")
    val terminal: StateFlow<String?> = _terminal.asStateFlow()

    //// State machines
    private var _stateFlightWindow = MutableStateFlow(StateFlightWindow.OUTSIDE_24_HRS)
    val stateFlightWindow: StateFlow<StateFlightWindow> = _stateFlightWindow.asStateFlow()

    private var _nfmBadgeStateFlow = MutableStateFlow<NfmBadgeType?>(null)
    val nfmBadgeStateFlow: StateFlow<NfmBadgeType?> = _nfmBadgeStateFlow.asStateFlow()

    private var _isNFMLoaded = MutableStateFlow(false)
    val isNFMLoaded: StateFlow<Boolean> = _isNFMLoaded.asStateFlow()

    private var _stateFlightBoardingStatus = MutableStateFlow(StateFlightBoardingStatus.BOARDING_STATUS_NOT_AVAILABLE)
    val stateFlightBoardingStatus: StateFlow<StateFlightBoardingStatus> = _stateFlightBoardingStatus.asStateFlow()

    private var _departureTime = MutableStateFlow<String?>(null)
    val departureTime: StateFlow<String?> = _departureTime.asStateFlow()

    private var _arrivalTime = MutableStateFlow<String?>(null)
    val arrivalTime: StateFlow<String?> = _arrivalTime.asStateFlow()

    private var _checkInVisibility = MutableStateFlow(false)
    val checkInVisibility: StateFlow<Boolean> = _checkInVisibility.asStateFlow()

    private var _boardingPassVisibility = MutableStateFlow(false)
    val boardingPassVisibility: StateFlow<Boolean> = _boardingPassVisibility.asStateFlow()

    private var _gateAndTerminalVisible = MutableStateFlow(false)
    val gateAndTerminalVisible: StateFlow<Boolean> = _gateAndTerminalVisible.asStateFlow()

    private var _forcedInFlightState = MutableStateFlow(false)
    val forcedInFlightState: StateFlow<Boolean> = _forcedInFlightState.asStateFlow()

    private var _currentStateFlightStatus = MutableStateFlow(StateFlightStatus.STATUS_BLANK)
    val currentStateFlightStatus : StateFlow<StateFlightStatus> = _currentStateFlightStatus.asStateFlow()

    private var _refreshNFM = MutableStateFlow(true)
    val refreshNFM: StateFlow<Boolean> = _refreshNFM.asStateFlow()

    private var _upcomingFlightHasChanged = MutableStateFlow(false)
    val upcomingFlightHasChanged: StateFlow<Boolean> = _upcomingFlightHasChanged.asStateFlow()

    // Show/Hide BOFA banner depending on the space it takes
    private var _showBofa = MutableStateFlow(true)
    val showBofa: StateFlow<Boolean> = _showBofa.asStateFlow()

    private var boardingTimeWithTimeZone: String = ""
    private var isEligibleForCheckIn: Boolean? = false

    private val _flightStatusUIModel = MutableStateFlow<FlightStatusUIModel?>(null)
    val flightStatusUIModel: StateFlow<FlightStatusUIModel?> = _flightStatusUIModel.asStateFlow()

    private val _flightStatus = MutableStateFlow<FlightStatus?>(null)
    val flightStatus: StateFlow<FlightStatus?> = _flightStatus.asStateFlow()

    /**
     * Sets the header greeting and header message of the NFM Main Screen.
     */
    fun setupHeader(context: Context, prefs: SharedPreferences) {
        // Any day state other than morning or afternoon gets the evening greeting.
        val dayTime = rulesManager.stateDayTime
        var name = prefs.getString("user_full_name", "")
        // A non-blank name is wrapped as ", <name>." for the format string. A blank name is passed
        // unchanged.
        if (!name.isNullOrBlank()) {
            name = ", $name."
        }
        val greeting =
            when (dayTime) {
                StateDayTime.DAY_MORNING -> context.getString(R.string.nfm_greeting_morning, name)
                StateDayTime.DAY_AFTERNOON ->
                    context.getString(R.string.nfm_greeting_afternoon, name)
                else ->
                    context.getString(R.string.nfm_greeting_evening, name)
            }
        _headerGreeting.value = greeting
        _headerMessage.value = context.getString(R.string.your_next_trip)
    }

    /**
     * Refresh the NFM Screen component.
     * Searches for the refreshed reservation info and updates the screen data.
     * @param context The application Context
     * @param syncFromApi True if reservation info needs to be obtained from API. False if refreshed from cache
     * @param isEligibleForCheckIn - Flag for check-in eligibility
     */
    fun refreshReservationInfo(context: Context, syncFromApi: Boolean? = false, isEligibleForCheckIn: Boolean? = false) {
        // Reset the value of the _refreshNFM switch
        // State of switch must be set to false every time it is used
        _refreshNFM.value = false
        // Captured before _reservation changes so refreshNFMData can compare the old and new
        // confirmation codes and decide whether the upcoming flight changed.
        previousReservation = _reservation.value
        // If result of eligibility check is used, refresh values based on that instead of on value from API
        this.isEligibleForCheckIn = isEligibleForCheckIn
        val cachedReservations = dataManager.reservationsDataManager.getReservations(context)
        val soonestReservation = getSoonestReservation(cachedReservations)
        if (soonestReservation != null) {
            // A null syncFromApi is treated as false.
            if (syncFromApi == true){
                getReservationInfoFromApi(soonestReservation, context)
            } else {
                _reservation.value = soonestReservation
                refreshNFMData(context)
            }
        } else {
            _reservation.value = null
            // Set the _refreshNFM to true
            _refreshNFM.value = true
            // Set the _isNFMLoaded to false
            _isNFMLoaded.value = false
            resetState()
            cleanupOngoingJobs()
        }
    }

    /**
     * Service call to get updated reservation
     * @param cachedReservation
     */
    private fun getReservationInfoFromApi(cachedReservation: Reservation, context: Context) {
        // The reservation needs at least one passenger, because first() throws on an empty list.
        volleyServiceManager.getReservation(
            cachedReservation.confirmationCode,
            cachedReservation.passengers.first().lastName,
            false,
            onGetReservationSuccess(context),
            onGetReservationFailed(cachedReservation, context),
        )
    }

    /**
     * @param context
     * Success listener
     */
    private fun onGetReservationSuccess(context: Context): Response.Listener<Reservation> {
        return Response.Listener { reservationUpdate ->
            Log.d(LOG_TAG, "Reservation ${reservationUpdate.confirmationCode} updated.")
            // _reservation must be set before refreshNFMData, which reads reservation.value. The
            // cache is written afterwards.
            _reservation.value = reservationUpdate
            refreshNFMData(context)
            updateReservationInCache(context, reservationUpdate)
        }
    }

    /**
     * Handle the error
     * @param cachedReservation
     */
    private fun onGetReservationFailed(cachedReservation: Reservation, context: Context): Response.ErrorListener {
        return Response.ErrorListener { error ->
            val errorExceptionResponse = VolleyNetworkExceptionUtil.getExceptionCode(error)
            Log.d(LOG_TAG, "Failed to update reservation with exception code $errorExceptionResponse.")
            // On failure the cached copy is republished, so the screen still refreshes from cache.
            _reservation.value = cachedReservation
            refreshNFMData(context)
        }
    }

    /**
     * Refresh the NFM Screen values based on the updated Reservation information
     * @param context
     */
    private fun refreshNFMData(context: Context) {
        // Change detection runs only when both a previous reservation and a previous upcoming
        // flight exist. On first load _upcomingFlightHasChanged keeps its value. The same code and
        // the same arrival airport count as unchanged even if the departure differs.
        // _upcomingFlight must still hold the old flight here, so the assignment below has to stay
        // after this comparison.
        reservation.value?.let { reservationInfo ->
            getUpcomingFlight(reservationInfo)?.let { upcomingFlight ->
                previousReservation?.let { prevRes ->
                    _upcomingFlight.value?.let { prevUpcomingFlight ->
                        // If previous reservation has the same confirmation code as the new reservation and
                        // previous upcoming flight has the same arrival code as the new upcoming flight,
                        // then assume that the flight has not changed
                        if (prevRes.confirmationCode == reservationInfo.confirmationCode
                            && prevUpcomingFlight.arrivalInfo.airport.code == upcomingFlight.arrivalInfo.airport.code){
                            _upcomingFlightHasChanged.value = false
                        } else {
                            resetState()
                            cleanupOngoingJobs()
                            _upcomingFlightHasChanged.value = true
                        }
                    }
                }
                // Set the _refreshNFM to true to trigger the refresh
                _refreshNFM.value = true
                // If next flight exists, update NFM values
                _upcomingFlight.value = upcomingFlight
                refreshFlightStatus(context, reservationInfo, upcomingFlight)
                // Set NFM loaded to true
                _isNFMLoaded.value = true
            }
        }
    }

    /**
     * Updates a reservation in the cache
     * @param context
     * @param updatedReservation
     */
    private fun updateReservationInCache(context: Context, updatedReservation: Reservation) {
        val existingReservationPojo = dataManager.reservationsDataManager
            .getReservationInCachePojo(
                context,
                updatedReservation.confirmationCode)
        // Only reservations already in the cache are rewritten. Their existing expiry and isSC
        // flag are carried over, and reservations not in the cache are not added.
        if (existingReservationPojo != null) {
            dataManager.reservationsDataManager.addOrUpdateReservationToCache(
                context,
                updatedReservation.confirmationCode,
                existingReservationPojo.expiresInMilliSeconds.toLong(),
                updatedReservation,
                false,
                existingReservationPojo.isSC
            )
        }
    }

    /**
     * check if the Forced InFlight is needed or not
     */
    fun checkIfForcedInFlightStateIsNeeded(
        flight: Flight, stateFlightStatus: StateFlightStatus,
        connectivityManager: ConnectivityManager, isMarshmallowAndAbove: Boolean
    ){
        val isConnected = NetworkUtil.connectedToTheInternet(
            connectivityManager, isMarshmallowAndAbove
        )
        if( !isConnected ) {
            val departInfoGmtDate = AlaskaDateUtil.formatBestGmtDate(
                flight.departureInfo,
                "yyyy-MM-dd HH:mm'Z'"
            )
            val departInfoGmtMillis = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                departInfoGmtDate,
                "yyyy-MM-dd HH:mm'Z'"
            )
            val currentGMTMilliSeconds = AlaskaDateUtil.getCurrentTimeInGmt()
           // Only used offline. If the scheduled departure is already past and the status is not
           // in flight, in-flight is forced. For example, a 10:00Z departure checked at 10:05Z
           // gives a negative difference, so the result is true.
           _forcedInFlightState.value =
               (departInfoGmtMillis -currentGMTMilliSeconds < 0 && stateFlightStatus != StateFlightStatus.STATUS_INFLIGHT)
        } else {
           // With a connection the forced state is always cleared, and the live status is relied
           // on instead.
           _forcedInFlightState.value = false
        }
    }

    /**
     * Get Soonest Reservation
     * Exposing method for nfm to get the soonest reservation info.
     */
    fun getSoonestReservation(
        reservations: List<Reservation>,
        includeNotArrivedTrips: Boolean = false
    ): Reservation? {
        // Prepare all trips and get all Not arrived trips.
        val allTrips =  ArrayList<Trip>()
        val currentGmtTime = AlaskaDateUtil.getCurrentTimeInGmt()
        // Placeholder reservations contribute no trips, so they can never be returned.
        val reservationsInfo = reservations.filter { !it.isPlaceHolder }
        reservationsInfo.forEach { reservationItem ->
            reservationItem.trips.forEach { trip ->
                trip.reservationConfirmationCode = reservationItem.confirmationCode
            }

            allTrips.addAll(reservationItem.trips)
        }

        var filteredAllTrips =
            if (includeNotArrivedTrips) {
                allTrips
            }
            else {
                // When includeNotArrivedTrips is true, neither the not-arrived filter nor the
                // preorder filter runs and every trip is sorted.
                filterNotArrivedTrips(allTrips, currentGmtTime).toMutableList()
            }

        // Filter needed values for preorderfoodinfo
        if (!includeNotArrivedTrips) {
            filteredAllTrips = filterTripsFromPreOrderFoodStartPeriod(filteredAllTrips)
        }

        // Sort All trips
        sortSoonestTrip(filteredAllTrips, currentGmtTime)

        // Returns null when no trip survives the filters.
        if (filteredAllTrips.isEmpty() )
            return null
        else {
            // Extract the Soonest/First trip reservation Confirmation code.
            val reservationConfirmationCode = filteredAllTrips[0].reservationConfirmationCode
            return reservations.firstOrNull { it.confirmationCode == reservationConfirmationCode }
        }
    }

    /**
     * Obtain the upcoming flight for the NFM module
     * @param reservation
     * @return Flight?
     */
    fun getUpcomingFlight(reservation: Reservation): Flight? {
        // handling multi-segment trip
        // step 1 get current segment
        val currentSegmentIndex = FlightUtil.getUpcomingSegmentIndex(reservation)
        // The index is published before use, and it must be a valid index into reservation.trips.
        _currentSegmentIndex.value = currentSegmentIndex

        // step 2 get nextFlight or upcoming flight of next segment
        val flightsOfSegment = reservation.trips[currentSegmentIndex].flights
        val upcomingFlight = flightsOfSegment.firstOrNull()

        // With no flight in the segment, departure and arrival times keep their previous values
        // and null is returned.
        if (upcomingFlight != null) {
            // The "h:mm a" pattern gives local times such as "7:05 PM".
            _departureTime.value = AlaskaDateUtil.formatBestLocalDate(upcomingFlight.departureInfo, "h:mm a")
            _arrivalTime.value = AlaskaDateUtil.formatBestLocalDate(upcomingFlight.arrivalInfo, "h:mm a")
            return upcomingFlight
        }

        return null
    }

    // ********* Holistic Page main screen implementation methods ***************

    /**
     * Keeps only the trips with a flight that is inside the preorder food polling period.
     *
     * @param allTrips trips to filter.
     * @return filtered trips.
     */
    private fun filterTripsFromPreOrderFoodStartPeriod(allTrips: List<Trip>): MutableList<Trip> {
        val pollingStartDays = firebaseRemoteConfig.getLong(RemoteConfigKeys.PREORDER_FOOD_POLLING_START_DAYS.key)
        return allTrips.filter { trip ->
            trip.flights.any { flight ->
                // Polling start period is configured in days and passed in minutes
                PreorderUtil.shouldPollForFood(
                    AlaskaDateUtil.getCurrentTimeInGmt(),
                    flight,
                    24 * pollingStartDays * 60
                )
            }
        }.toMutableList()
    }

    /**
     * Filters all trips from a reservation and returns filtered not arrived trips.
     *
     * @param allTrips all trips from a reservation.
     * @param currentGmtTime - current GMT time.
     * @return filtered all trips.
     */
    private fun filterNotArrivedTrips(allTrips: ArrayList<Trip>, currentGmtTime: Long): List<Trip> {
        // Check flight not arrived yet as of current time.
        return allTrips.filter { trip ->
            trip.flights.any { flight ->
                val arrivalGMTDateInfo = AlaskaDateUtil.formatBestGmtDate(
                    flight.arrivalInfo,
                    "yyyy-MM-dd HH:mm'Z'"
                )
                val arrivalGMTTimeInMillis = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                    arrivalGMTDateInfo,
                    "yyyy-MM-dd HH:mm'Z'"
                )
                // A trip counts as not arrived if any flight arrives strictly after now. An
                // arrival exactly at now counts as arrived.
                arrivalGMTTimeInMillis - currentGmtTime > 0
            }
        }
    }

    /**
     * Sorts the not arrived trips so that the soonest trip comes first.
     *
     * @param filteredNotArrivedTrips not arrived trips from a reservation.
     * @param currentGmtTime          - current GMT time.
     */
    private fun sortSoonestTrip(
        filteredNotArrivedTrips: MutableList<Trip>,
        currentGmtTime: Long
    ) {
        // Sort the Not Arrived trips.
        filteredNotArrivedTrips.sortWith { lhs, rhs ->
            val lFlight = lhs.flights.firstOrNull { flight ->
                val arrivalGMTDateInfo = AlaskaDateUtil.formatBestGmtDate(
                    flight.arrivalInfo,
                    "yyyy-MM-dd HH:mm'Z'"
                )
                val arrivalGMTTimeInMillis = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                    arrivalGMTDateInfo,
                    "yyyy-MM-dd HH:mm'Z'"
                )
                arrivalGMTTimeInMillis - currentGmtTime > 0
            }
            val rFlight = rhs.flights.firstOrNull { flight ->
                val arrivalGMTDateInfo = AlaskaDateUtil.formatBestGmtDate(
                    flight.arrivalInfo,
                    "yyyy-MM-dd HH:mm'Z'"
                )
                val arrivalGMTTimeInMillis = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                    arrivalGMTDateInfo,
                    "yyyy-MM-dd HH:mm'Z'"
                )
                arrivalGMTTimeInMillis - currentGmtTime > 0
            }
            when {
                lFlight == null && rFlight != null -> 1
                lFlight != null && rFlight == null -> -1
                // Reached only when both flights are null, because the two cases above cover
                // exactly one null. So in the else branch both are non-null and rFlight!! cannot
                // throw.
                lFlight == null -> 0
                else -> {
                    val gmtOfLFlightInfo = AlaskaDateUtil.formatBestGmtDate(
                        lFlight.departureInfo,
                        "yyyy-MM-dd HH:mm'Z'"
                    )
                    val gmtOfLFlight = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                        gmtOfLFlightInfo,
                        "yyyy-MM-dd HH:mm'Z'"
                    )
                    val gmtTimeOfRFlightInfo = AlaskaDateUtil.formatBestGmtDate(
                        rFlight!!.departureInfo,
                        "yyyy-MM-dd HH:mm'Z'"
                    )
                    val gmtTimeOfRFlight = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
                        gmtTimeOfRFlightInfo,
                        "yyyy-MM-dd HH:mm'Z'"
                    )
                    gmtOfLFlight.compareTo(gmtTimeOfRFlight)
                }
            }
        }
    }

    // ********* Holistic test screen/Flight status information methods ***************

    /**
     * Obtains the flight status info for NFM & runs the state engine
     * @param context
     * @param reservation
     * @param flight
     */
    fun refreshFlightStatus(context: Context, reservation: Reservation, flight: Flight) {
        _dayOfFlight.value = dataManager.dayOfFlightDataManager
            .getDayOfFlightInfo(
                context,
                RequestUtil.makeDayOfFlightRequestObject(reservation.confirmationCode, flight, reservation.passengers))
        // check feature flag before either loading the new flight status or using the flight status data manager
        if (featureManager.isNewFlightStatusEnabled) {

            loadFlightStatus(flight, reservation.confirmationCode)
        } else {
            _flightStatus.value = dataManager.flightStatusDataManager
                .getFlightStatusInfo(context, flight)
        }
        // loadFlightStatus only starts a coroutine, so the window is computed from _flightStatus
        // as it stands when this line runs. With the new flight status flag on, the response lands
        // later and only updates _flightStatus and _flightStatusUIModel; the window, badge and
        // visibility values are not recomputed from it.
        _stateFlightWindow.value = rulesManager.stateEngine
            .getFlightWindow(_flightStatus.value, flight.arrivalInfo, flight.departureInfo)
        // Gate and terminal are hidden by default and shown only inside the 4-hour window.
        _gateAndTerminalVisible.value = false

        when(stateFlightWindow.value) {
            StateFlightWindow.OUTSIDE_24_HRS -> {
                Log.d(LOG_TAG, "Upcoming Flight is outside 24 Hours")
                isCheckInAvailable(context, reservation, flight, _flightStatus.value)
            }
            StateFlightWindow.INSIDE_24_HRS -> {
                Log.d(LOG_TAG, "Upcoming Flight is inside 24 Hours")
                // The banner starts hidden inside 24 and 4 hours. updateBOFAVisibility may show it
                // again.
                _showBofa.value = false
                isCheckInAvailable(context, reservation, flight, _flightStatus.value)
            }
            StateFlightWindow.INSIDE_4_HRS -> {
                Log.d(LOG_TAG, "Upcoming Flight is inside 4 Hours")
                _showBofa.value = false
                val hawaiianEnabled = isHawaiianEnabled(flight)
                performEligibilityCheck(context, reservation, flight, hawaiianEnabled)
                generateFlightStatusProperties(context, _flightStatus.value)
                _gateAndTerminalVisible.value = true
                // let is called without ?., so it runs even when the gate is null and the "--"
                // placeholder is always written. The terminal below works the same way.
                _flightStatus.value?.departureInfo?.gate.let {
                    if (!it.isNullOrEmpty()) {
                        _gate.value = it
                    } else {
                        _gate.value = "--"
                    }
                }
                _flightStatus.value?.departureInfo?.terminal.let { terminal ->
                    if (!terminal.isNullOrEmpty()) {
                        _terminal.value = terminal
                    } else {
                        _terminal.value = "--"
                    }
                }
            }
            // Post-departure windows skip the check-in availability gate and never show gate or
            // terminal.
            StateFlightWindow.POST_DEPARTURE,
            StateFlightWindow.POST_ARRIVAL,
            StateFlightWindow.POST_ARRIVAL_PLUS_12_HRS,
            StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS -> {
                Log.d(LOG_TAG, "Upcoming Flight is ${stateFlightWindow.value}")
                val hawaiianEnabled = isHawaiianEnabled(flight)
                performEligibilityCheck(context, reservation, flight, hawaiianEnabled)
                generateFlightStatusProperties(context, _flightStatus.value)
            }
        }
    }

    /**
     * Handles generating text and badge for on time, delayed and cancelled
     * status in NFM
     * @param context
     * @param flightStatus
     */
    fun generateFlightStatusProperties(context: Context, flightStatus: FlightStatus?) {
        // The boarding status is updated whenever day of flight data exists, even when the
        // boarding badge is not shown.
        if (_dayOfFlight.value != null) {
            val stateFlightBoardingStatus = rulesManager.stateEngine
                .getFlightBoardingStatus(_dayOfFlight.value)

            _stateFlightBoardingStatus.value = stateFlightBoardingStatus

            Log.d(LOG_TAG, "Boarding Status: ${_stateFlightBoardingStatus.value}")

            // Inside the 4 hour window, show boarding if boarding or completed
            if (_stateFlightWindow.value == StateFlightWindow.INSIDE_4_HRS
                && (stateFlightBoardingStatus == StateFlightBoardingStatus.BOARDING_STATUS_BOARDING
                        || stateFlightBoardingStatus == StateFlightBoardingStatus.BOARDING_STATUS_COMPLETED)) {
                _flightStatusResource.value =
                    FlightStatusResource(
                        context.getString(R.string.boarding),
                        R.color.text_on_light_secondary,
                        R.drawable.ic_nfm_boarding)
                _nfmBadgeStateFlow.value = NfmBadgeType.BOARDING
                return
            }
        }

        // Run On Time, Delayed and Cancelled Logic if Boarding status not completed/ boarding
        if (flightStatus != null && !flightStatus.status.isNullOrEmpty()) {
            _currentStateFlightStatus.value = StateFlightStatus.getFlightStatus(flightStatus.status)
            val (status, color, drawableId) = when (_currentStateFlightStatus.value) {
                StateFlightStatus.STATUS_DELAYED ->
                    Triple(
                        _currentStateFlightStatus.value.toString(),
                        R.color.alert_on_light_warning,
                        R.drawable.ic_delayed
                    ).also { _nfmBadgeStateFlow.value = NfmBadgeType.DELAYED }

                StateFlightStatus.STATUS_INFLIGHT ->
                    Triple(
                        context.getString(R.string.inflight),
                        R.color.text_on_light_secondary,
                        R.drawable.ic_plane_hollow
                    ).also { _nfmBadgeStateFlow.value = NfmBadgeType.IN_FLIGHT }

                // All of these share the cancelled colour, icon and badge. Each one still shows
                // its own status text.
                StateFlightStatus.STATUS_CANCELED,
                StateFlightStatus.STATUS_DIVERTED,
                StateFlightStatus.STATUS_REFRESH,
                StateFlightStatus.STATUS_NOT_AVAILABLE ->
                    Triple(
                        _currentStateFlightStatus.value.toString(),
                        R.color.text_on_light_error,
                        R.drawable.ic_cancelled
                    ).also { _nfmBadgeStateFlow.value = NfmBadgeType.CANCELED }

                // Completed flights show their status text with no badge.
                StateFlightStatus.STATUS_COMPLETED ->
                    Triple(
                        _currentStateFlightStatus.value.toString(),
                        R.color.alert_on_light_success,
                        R.drawable.ic_solid_check
                    ).also { _nfmBadgeStateFlow.value = null }

                StateFlightStatus.STATUS_SCHEDULED ->
                    Triple(
                        _currentStateFlightStatus.value.toString(),
                        R.color.alert_on_light_success,
                        R.drawable.ic_nfm_on_time
                    ).also { _nfmBadgeStateFlow.value = NfmBadgeType.ON_TIME }

                else ->
                    Triple(
                        context.getString(R.string.refresh),
                        R.color.black,
                        0
                    ).also { _nfmBadgeStateFlow.value = null }
            }

            // At this point, StateChart Logic is completed and now updating values/properties to nfm StateFlow
            _flightStatusResource.value = FlightStatusResource(status, color, drawableId)
        }
    }

    /**
     * Loads the flight status information from the repository.
     *
     * This function launches a coroutine in the viewModelScope to load the flight status information
     * for a given flight and confirmation code, and then updates [_flightStatusUIModel] and
     * [_flightStatus] with the received data.
     * If an exception occurs during this process, it is logged and the stack trace is printed.
     *
     * @param flight The flight for which to load the status information.
     * @param confirmationCode The confirmation code of the reservation, empty if null.
     */
    fun loadFlightStatus(flight: Flight, confirmationCode: String?) {
        viewModelScope.launch {
            runCatching {
                // A null confirmation code is sent as an empty string. On failure both flows keep
                // their previous values.
                getFlightStatusByFlight(flight, confirmationCode ?: "")
            }.onSuccess { flightStatusUIModel ->
                _flightStatusUIModel.value = flightStatusUIModel
                _flightStatus.value = flightStatusUIModel.toOldModel()
            }.onFailure { exception ->
                exception.printStackTrace()
                Log.e(LOG_TAG, "Error loading flight status: ${exception.localizedMessage}")
            }
        }
    }

    /**
     * Gets the flight status of a flight.
     *
     * This function sends a request to the flightsRepository to get the flight status of a flight
     * based on the marketing airline code, flight number, departure date, route and confirmation code
     * of the provided flight. The flight data is extracted from the provided Flight object.
     * If the received flight status or any of its information are null,
     * they are populated with data from the provided flight.
     *
     * @param flight The flight for which to get the status.
     * @param rtCode The confirmation code of the reservation.
     * @return A FlightStatusUIModel object containing the status of the flight.
     */
    private suspend fun getFlightStatusByFlight(
        flight: Flight, rtCode: String
    ): FlightStatusUIModel {
        val airlineCode = flight.marketedBy.airline.code
        val flightNumber = flight.marketedBy.flightNumber
        val departureTime = flight.departureInfo.scheduledLocalDateTime

        val departFormatDate = AlaskaDateUtil.formatDepartureDate(departureTime)
        val arrivalCode = flight.arrivalInfo.airport.code
        val departureCode = flight.departureInfo.airport.code

        // The route is sent as "departure - arrival", for example "SEA - LAX".
        val origin =
            "$departureCode - $arrivalCode"

        // A null repository response becomes an empty model, and every field filled below then
        // comes from the reservation's own flight.
        val receivedFlightStatus = flightsRepository.getFlightStatus(
            airlineCode,
            flightNumber,
            departFormatDate,
            origin,
            rtCode
        )?.toUIModel() ?: FlightStatusUIModel()

        val operatedBy = receivedFlightStatus.operatedBy ?: flight.operatedBy.toUIModel()

        val displayCarrier = receivedFlightStatus.displayCarrier ?: flight.displayCarrier.toUIModel()

        return receivedFlightStatus.copy(
            displayCarrier = displayCarrier,
            operatedBy = operatedBy,
            departureInfo = receivedFlightStatus.departureInfo ?: flight.departureInfo.toUIModel(),
            arrivalInfo = receivedFlightStatus.arrivalInfo ?: flight.arrivalInfo.toUIModel(),
        )
    }



    // ********* Holistic Boarding info methods ***************
    /**
     * Refresh the boarding time text and the boarding time with time zone
     * from the day of flight info
     *
     * @param flight
     */
    fun refreshBoardingTime(flight: Flight) {
        // Both the day of flight data and the departure time zone region are required. Otherwise
        // boardingTime is cleared.
        if (_dayOfFlight.value != null  && !flight.departureInfo.timezoneRegionName.isNullOrEmpty()) {
            if (!_dayOfFlight.value!!.flightSummary.boardingLocalDateTime.isNullOrEmpty()){
                // Appends the zone code to the local boarding time. The result is parsed later
                // with "EEE, MMM dd, yyyy h:mm a z", so boardingLocalDateTime must follow "EEE,
                // MMM dd, yyyy h:mm a".
                boardingTimeWithTimeZone = _dayOfFlight.value!!.flightSummary.boardingLocalDateTime +
                        " " + AlaskaDateUtil.getTimezoneCode(flight.departureInfo.timezoneRegionName)

                // Set the value of the boarding time text
                boardingTime =
                    AlaskaDateUtil.formatDate(
                        _dayOfFlight.value!!.flightSummary.boardingLocalDateTime,
                        "EEE, MMM dd, yyyy h:mm a",
                        "h:mm a")

            } else {
                boardingTime = ""
            }
        } else {
            boardingTime = ""
        }
    }

    /**
     * Runs a 1-min interval countdown for boarding time
     * @param departureInfoRegionName
     */
    fun runBoardingCountDown(departureInfoRegionName: String) {
        job = viewModelScope.launch {
            // Ticks once a minute. The loop stops after publishing a value under 5 minutes, or
            // when boardingTime is empty. For example, 47 keeps polling, while 4 is published and
            // then ends the loop. Clearing boardingTime stops it on the next pass even if
            // boardingTimeWithTimeZone is still set.
            while(true) {
                if (boardingTimeWithTimeZone.isNotEmpty()) {
                    val durationBeforeBoarding =
                        AlaskaDateUtil.getMinutesDifferenceFromCurrentTime(
                            departureInfoRegionName,
                            boardingTimeWithTimeZone,
                            "EEE, MMM dd, yyyy h:mm a z")
                    // Set the value of the boarding duration
                    _boardingDuration.value = durationBeforeBoarding
                    // When is the next time to update the value?
                    if (boardingTime.isNotEmpty() && durationBeforeBoarding >= 5){
                        delay(60000)
                    } else {
                        // Don't update value anymore, boarding time has passed
                        cleanupOngoingJobs()
                        break
                    }
                } else {
                    cleanupOngoingJobs()
                    break
                }
            }
        }
    }

    /**
     * Retrieves the boarding countdown value
     * @param durationBeforeBoarding
     * @return
     */
    fun getBoardingCountDownValue(durationBeforeBoarding: Long): String {
        // Minutes are split into hours and minutes. For example, 125 gives "2h 5m", and 45 gives
        // "45m" because a zero hour part is left out.
        val hours = durationBeforeBoarding/60
        val mins = durationBeforeBoarding%60
        val countdownText =
            (if (hours > 0) "$hours" + "h " else "") +
                    "$mins" +
                    "m"
        return countdownText
    }

    /**
     * Update boarding countdown based on flight information from call
     * @param flight
     */
    fun updateBoardingCountdown(flight: Flight) {
        // This is a single update with no polling. It must run after refreshBoardingTime, which
        // fills boardingTimeWithTimeZone.
        refreshBoardingTime(flight)
        // Check that the boarding date string is not empty
        if (boardingTimeWithTimeZone.isNotEmpty()) {
            // Set current duration in minutes before boarding starts
            val durationBeforeBoarding =
                AlaskaDateUtil.getMinutesDifferenceFromCurrentTime(
                    flight.departureInfo.timezoneRegionName,
                    boardingTimeWithTimeZone,
                    "EEE, MMM dd, yyyy h:mm a z"
                )
            // Set the value of the boarding duration
            _boardingDuration.value = durationBeforeBoarding
        }
    }

    // ********* Holistic Check-in information methods ***************

    /**
     * Checks if the check in button should be visible
     * @param context
     * @param reservation
     * @param upcomingFlight
     * @param flightStatus
     */
    private fun isCheckInAvailable(
        context: Context,
        reservation: Reservation,
        upcomingFlight: Flight,
        flightStatus: FlightStatus?
    ) {
        val isAvailableForCheckin = _dayOfFlight.value?.flightSummary?.isAvailableForCheckin ?: false
        val isOnlyAvailableForExpressCheckIn =
            _dayOfFlight.value?.flightSummary?.isOnlyAvailableForExpressCheckIn ?: false

        // Only the first passenger's checked-in flag is looked at.
        val isCheckedIn = _dayOfFlight.value?.passengerBoardingInfos?.firstOrNull()?.isCheckedIn ?: false
        val isAvailable = isAvailableForCheckin || isOnlyAvailableForExpressCheckIn
        val isHawaiianEnabled = isHawaiianEnabled(upcomingFlight)
        Log.d(LOG_TAG, "isCheckInAvailable : $isAvailable, isHawaiianEnabled: $isHawaiianEnabled")
        // Any one of these keeps the module active. When none holds, resetState returns the window
        // to OUTSIDE_24_HRS and clears the badge, buttons, gate, terminal and boarding time.
        if (isHawaiianEnabled || isAvailable || isCheckedIn) {
            performEligibilityCheck(context, reservation, upcomingFlight, isHawaiianEnabled)
            generateFlightStatusProperties(context, flightStatus)
        } else {
            resetState()
        }
    }

    /**
     * Performs eligibility check using the appropriate method depending on feature flag status
     * @param context
     * @param reservation
     * @param upcomingFlight
     * @param isHawaiianEnabled
     */
    private fun performEligibilityCheck(
        context: Context,
        reservation: Reservation,
        upcomingFlight: Flight,
        isHawaiianEnabled: Boolean
    ) {
        // If new check in eligibility feature flag is on and flight is not Hawaiian operated
        if (featureManager.isNewCheckInEligibilityEnabled &&
            !hawaiianFlightUtil.isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated(upcomingFlight)
        ) {
            newCheckInEligibilityCheck(context, reservation, upcomingFlight)
        } else {
            legacyCheckInEligibilityCheck(context, reservation, upcomingFlight, isHawaiianEnabled)
        }
    }

    /**
     * Sets the check-in and boarding pass button visibility using legacy method
     * @param context
     * @param reservation
     * @param upcomingFlight
     * @param isHawaiianEnabled
     */
    private fun legacyCheckInEligibilityCheck(
        context: Context,
        reservation: Reservation,
        upcomingFlight: Flight,
        isHawaiianEnabled: Boolean
    ) {
        val isCheckInVisible = isCheckInVisible(context, reservation, upcomingFlight, dayOfFlight.value, isHawaiianEnabled)

        if (isHawaiianEnabled) {
            // -1 means no segment index was found, so the first trip is used instead.
            // reservation.trips[0] must exist.
            val segmentIndex = if (_currentSegmentIndex.value != -1) _currentSegmentIndex.value else 0
            val getUrl = getHawaiianReferOutUrl(
                segmentIndex,
                reservation,
                upcomingFlight,
                _stateFlightWindow.value
            )
            Log.d(LOG_TAG, "Hawaiian Refer Out: $getUrl")
            // For Hawaiian flights the refer-out result alone decides the check-in button.
            // isCheckInVisible still decides the boarding pass below.
            _checkInVisibility.value = getUrl == HawaiianReferOut.CHECK_IN_WITHIN_24_HRS
        } else {
            if (isCheckInVisible) {
                // If check-in is visible, set the check-in button visibility to true
                _checkInVisibility.value = true
            } else {
                // If check-in is not visible, set the check-in button visibility to false
                _checkInVisibility.value = false
            }
        }

        // Boarding pass visibility is only recomputed when check-in is hidden. Otherwise it keeps
        // whatever value it held before.
        if (!isCheckInVisible) {
            // If check-in is not visible, check if there are boarding passes to display
            _boardingPassVisibility.value = isBoardingPassVisible(context, reservation, upcomingFlight)
        }
        // Boarding time is refreshed last, from the same day of flight data used for the checks
        // above.
        refreshBoardingTime(upcomingFlight)
    }

    /**
     * Sets the check-in and boarding pass button visibility using new method
     *
     * @param context
     * @param reservation
     * @param upcomingFlight
     */
    private fun newCheckInEligibilityCheck(
        context: Context,
        reservation: Reservation,
        upcomingFlight: Flight
    ) {
        // If the flight is eligible for check-in, set the check-in button visibility to true
        _checkInVisibility.value =
            isEligibleForCheckIn == true

        if (!_checkInVisibility.value) {
            // If flight is not eligible for check-in, check if boarding passes can be displayed
            _boardingPassVisibility.value = isBoardingPassVisible(context, reservation, upcomingFlight)
        }
        refreshBoardingTime(upcomingFlight)
    }

    /**
     * Gets the hawaiian refer out url
     * @param segmentIndex
     * @param reservation
     * @param flight
     * @param stateFlightWindow
     * @return
     */
    fun getHawaiianReferOutUrl(segmentIndex: Int, reservation: Reservation?, flight: Flight?, stateFlightWindow: StateFlightWindow?): HawaiianReferOut{
        // Any null argument yields NONE. segmentIndex must be a valid trip index.
        return if (reservation != null && flight != null && stateFlightWindow != null) {
            val flightsOfSegment = reservation.trips[segmentIndex].flights
            Log.d(LOG_TAG, "getReferOut")
            hawaiianFlightUtil.getReferOut(flightsOfSegment, flight, stateFlightWindow)
        } else HawaiianReferOut.NONE
    }

    /**
     * Checks if the check in button should be visible.
     * Hawaiian flights use the given day of flight info to get the check-in state.
     * @param context
     * @param reservation
     * @param flight
     * @param dayOfFlight
     * @param isHawaiianEnabled
     * @return
     */
    fun isCheckInVisible(context: Context,
                         reservation: Reservation,
                         flight: Flight,
                         dayOfFlight: DayOfFlight?,
                         isHawaiianEnabled: Boolean = false) : Boolean {
        val checkInState: StateFlightCheckInStatus
        if (!isHawaiianEnabled) {
            // Check and block checkin if the upcoming flight is already checked in
            val isCheckedIn = reservation.passengerFlights.firstOrNull {
                it.flightId == flight.flightId
            }?.isCheckedIn
            if (isCheckedIn != null && isCheckedIn) {
                return false
            }

            // This branch reads flight status from the data manager whether or not the new flight
            // status flag is on. It uses _dayOfFlight rather than the dayOfFlight parameter, which
            // only the Hawaiian branch uses.
            val flightStatus =
                dataManager.flightStatusDataManager.getFlightStatusInfo(context, flight)

            checkInState = rulesManager.stateEngine
                .getCheckInState(reservation, flight, flightStatus, _dayOfFlight.value)
        } else {
            // Use dayOfFlightInfo to retrieve check-in state for Hawaiian flights
            checkInState = CheckInUtil.getHawaiianCheckInState(reservation, flight, dayOfFlight)
        }
        return CheckinUtility.enableCheckinButton(checkInState)
    }

    /**
     * Checks if a flight meets requirements to use hawaiian flight check-in methods.
     * Flight is eligible if it is marketed by either carrier and Hawaiian operated,
     * and the first passenger is not already checked in
     * @param flight
     * @return
     */
    fun isHawaiianEnabled(flight: Flight): Boolean {
        // If the first boarding passenger is already checked in, false is returned so the regular
        // check-in flow is used. With no boarding infos, only the carrier test decides.
        return if(!dayOfFlight.value?.passengerBoardingInfos.isNullOrEmpty()){
            //check indexed passenger to see if they have checked-in
            // if so, use the regular check-in flow
            val passenger = dayOfFlight.value!!.passengerBoardingInfos.first()

            if(passenger != null && passenger.isCheckedIn){
                false
            } else {
                hawaiianFlightUtil.isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated(flight)
            }
        } else {
            hawaiianFlightUtil.isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated(flight)
        }
    }

    /**
     * Checks if a boarding pass should be visible
     * @param context
     * @param reservation
     * @param flight
     * @return
     */
    fun isBoardingPassVisible(
        context: Context,
        reservation: Reservation,
        flight: Flight
    ): Boolean {
        // Passes are matched by confirmation code, operating flight number and departure airport.
        // A null or empty result means no boarding pass button.
        val documentPassengers = dataManager.boardingPassDataManager
            .getAllBoardingPassesForPNR(
                context,
                reservation.confirmationCode,
                flight.operatedBy.flightNumber,
                flight.departureInfo.airport.code)
        return !documentPassengers.isNullOrEmpty()
    }


    /**
     * Checks if reservation is with connection
     * @return
     */
    fun isReservationWithConnection(reservation: Reservation, currentSegmentIndex: Int): Boolean {
        // A single-trip reservation never has a connection.
        if (reservation.trips.size == 1) return false

        // consider simple stopover yet use for multi-segment, multi-destination on same reservation
        reservation.nextStopoverDestination?.let {
            val airportCodeOfUpcomingArrival = reservation.trips[currentSegmentIndex].flights[0].arrivalInfo.airport
            // A connection needs both the location and the airport code to differ from the next
            // stopover destination. A null stopover means no connection. The segment must have at
            // least one flight.
            if (!airportCodeOfUpcomingArrival.location.trim().equals(it.location.trim()) &&
                airportCodeOfUpcomingArrival.code != it.code)
                return true
        }
        return false
    }

    // ********* Holistic Reservation Date methods ***************

    /**
     * Opens the boarding pass screen of the reservation
     *
     * @param context
     * @param reservation
     * @param flightIndex
     */
    fun openBoardingPass(
        context: Context,
        reservation: Reservation,
        flightIndex: Int
    ) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context. It is not set here, so context should be an Activity.
        val intent = Intent(context, CheckinBoardingPassActivity::class.java)
        intent.putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
        intent.putExtra("INDEX", flightIndex)
        intent.putExtra("IS_FROM_CHECKIN_FLOW", false)
        context.startActivity(intent)
    }

    // ********* Holistic Single Flight methods ***************

    /**
     * Resets the state of the screen when an error occurs or if
     * the final data object read is null
     */
    private fun resetState() {
        // These defaults match the initial values of the flows. refreshNFM, isNFMLoaded,
        // upcomingFlight and boardingDuration are left untouched.
        _stateFlightWindow.value = StateFlightWindow.OUTSIDE_24_HRS
        _flightStatusResource.value = null
        _nfmBadgeStateFlow.value = null
        _checkInVisibility.value = false
        _boardingPassVisibility.value = false
        _gate.value = "--"
        _terminal.value = "--"
        boardingTime = ""
        boardingTimeWithTimeZone = ""
    }

    /**
     * Gets the URL of the destination image
     * @param tripDestinationCode
     * @return
     */
    fun getFlightDestinationImageUrl(tripDestinationCode: String): String {
        // The destination code is appended as is, for example "SEA" at the end of the base URL.
        return "$DESTINATION_IMAGE_BASE_URL$tripDestinationCode"
    }

    /**
     * Cleanup any jobs that need to run in the background
     */
    private fun cleanupOngoingJobs() {
        // Cancellation is cooperative. The countdown stops at its next delay, which is
        // cancellable.
        job?.let { job ->
            Log.d(LOG_TAG, "Cancelling countdown job")
            job.cancel()
        }
    }

    /**
     * Show / Hide BOFA if BOFA Banner not intersecting the NFM bottom border
     * @param screenHeight
     * @param density
     * @param nfmBottomBounds
     */
    fun updateBOFAVisibility(screenHeight: Int, density: Float, nfmBottomBounds: Float) {
        if (stateFlightWindow.value == StateFlightWindow.INSIDE_24_HRS ||
            stateFlightWindow.value == StateFlightWindow.INSIDE_4_HRS) {
            // A density of zero or below would break the conversion, so the banner is hidden
            // instead.
            if (density > 0) {
                val threshold = 0.8f
                // screenHeight is an Int and density a Float, so the division is floating point
                // and the density terms cancel: the limit is 80% of screenHeight in the same units
                // as nfmBottomBounds. For example, 2400 gives a limit of 1920, and the banner
                // shows only while the module's bottom edge is above it.
                _showBofa.value = nfmBottomBounds < (screenHeight / density) * threshold * density
            }
            else {
                Log.e(LOG_TAG, "Invalid density value: $density")
                _showBofa.value = false
            }
        } else {
            // Outside the 24-hour and 4-hour windows the banner is always shown.
            _showBofa.value = true
        }
    }

    /**
     * Hide BOFA Banner by setting show boolean to false
     */
    fun hideBOFABanner() {
        _showBofa.value = false
    }

    /**
     * Show BOFA Banner by setting show boolean to true
     */
    fun showBOFABanner() {
        _showBofa.value = true
    }

    fun getLegsOfSegment(reservation: Reservation, currentSegmentIndex: Int): List<Flight> {
        return FlightUtil.getLegsOfSegment(reservation, currentSegmentIndex)
    }
}
