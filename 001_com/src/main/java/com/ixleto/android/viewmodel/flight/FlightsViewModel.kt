/*
 * Holds the state behind a flight's detail view and starts the calls that fill it: same-day-change
 * eligibility, bag eligibility, flight status, and the check-in and boarding-pass flags. Callers
 * start work through the public methods, and each result lands in its own flow, which the UI
 * observes. Every coroutine here runs in viewModelScope, so it stops when the view model is
 * cleared. Same-day eligibility takes one of two routes: a repository flow when departure is less
 * than 24 hours away and two feature flags are on, or otherwise a Volley callback over the
 * reservation's eligible flights. Flight status comes back as a last-update time plus a status
 * model, and any carrier or endpoint data missing from that model is filled in from the booked
 * flight.
 */
package com.ixleto.android.viewmodel.flight

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.AirlineFlightUIModel
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightEndPointUIModel
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.FlightStatusUIModel
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.SameDayAvailableResponse
import com.ixleto.android.models.flightcard.FlightModuleState
import com.ixleto.android.models.state.Result
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.baggage.BaggageRepository
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.repository.samedaychange.SameDayChangeRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.extension.getTAG
import com.ixleto.android.utils.flight.SameDayChangeUtils
import com.android.volley.Response
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import models.bags.BagEligibilityRequest
import models.bags.BagEligibilityResponse
import models.sameDayChange.SameDayChangeRequest

class FlightsViewModel(
    private val featureManager: FeatureManager,
    private val sameDayChangeRepository: SameDayChangeRepository,
    private val baggageRepository: BaggageRepository,
    private val flightsRepository: FlightsRepository,
    private val sameDayChangeUtils: SameDayChangeUtils
) : ViewModel() {
    /**
     * Eligibility starts with the state's default values. The legacy path only writes to it when
     * the service reports availability, so on other outcomes it keeps its previous value.
     */
    private val _sameDayEligibilityState = MutableStateFlow(SameDayEligibilityState())
    val sameDayEligibilityState: StateFlow<SameDayEligibilityState> get() = _sameDayEligibilityState.asStateFlow()

    private val _flightsViewState = MutableStateFlow(FlightsViewState())
    val flightsViewState: StateFlow<FlightsViewState> get() = _flightsViewState.asStateFlow()

    /**
     * Both flags start hidden until setCheckInAvailable or setBoardingPassAvailable turns them on.
     */
    private var _flightModuleState: MutableStateFlow<FlightModuleState> = MutableStateFlow(FlightModuleState(
        checkInVisible = false,
        boardingPassVisible = false
    ))
    val flightModuleStateLiveData: LiveData<FlightModuleState> get() = _flightModuleState.asLiveData()

    /**
     * With replay = 1, a collector that subscribes late still gets the last response. Null here
     * means the request failed, not that none was made.
     */
    private var _bagEligibilityState = MutableSharedFlow<BagEligibilityResponse?>(replay = 1)
    val bagEligibility: SharedFlow<BagEligibilityResponse?> get() = _bagEligibilityState.asSharedFlow()

    /**
     * Stays null until the first successful loadFlightStatus. After that, the first value is the
     * last-update time (empty if there is none) and the second is the status.
     */
    private val _flightStatusPair = MutableStateFlow<Pair<String, FlightStatusUIModel?>?>(null)
    val flightStatusPair = _flightStatusPair.asStateFlow()
    var triggerFoodMenu = false

    /**
     * update copies the current state atomically, so setting one flag never overwrites the other.
     */
    fun setBoardingPassAvailable(isAvailable: Boolean) {
        _flightModuleState.update { it.copy(boardingPassVisible = isAvailable) }
    }

    fun setCheckInAvailable(isAvailable: Boolean) {
        _flightModuleState.update { it.copy(checkInVisible = isAvailable) }
    }

    /**
     * The branches are checked in order, and the first match wins. Non-revenue travel always
     * blocks seat selection, even with positive space. For example, an unticketed booking with the
     * disable flag on, seats V2 off and no positive space gets to else and returns false. Turn
     * seats V2 on and it returns true on the day of flight.
     */
    fun canSelectSeats(hasTicketNumber: Boolean, isPositiveSpace: Boolean, isDayOfFlight: Boolean, isNonRev: Boolean): Boolean = when {
        isNonRev -> false
        isPositiveSpace -> true
        !featureManager.isDisableSeatForUnticketedReservations -> true
        hasTicketNumber -> true
        featureManager.isSeatsServiceV2Enabled && isDayOfFlight -> true
        featureManager.isPreCheckInSeatsEnabled && featureManager.isSeatsServiceV2Enabled -> true
        else -> false
    }

    /**
     * Refresh start and end are separate calls, so the caller must pair them. Otherwise
     * isRefreshing stays set.
     */
    fun setAsRefreshFlightState() = _flightsViewState.update { it.copy(isRefreshing = true) }
    fun setAsRefreshFlightComplete() = _flightsViewState.update { it.copy(isRefreshing = false) }

    /**
     * The time window is checked against a single captured clock reading, before the reservation
     * is checked.
     */
    fun checkIfCanViewSameDayAndIsEligible(context: Context, flight: Flight, reservation: Reservation? = null) {
        val currentDateMs = System.currentTimeMillis()
        val canViewSameDayChangeOption = canViewSameDayChangeOption(flight, currentDateMs)

        // Without a reservation there is no code or name to send, so no call is made and the
        // eligibility state is left unchanged.
        if (reservation == null) {
            Log.d(getTAG(), "[CAN_VIEW_SAME_DAY]: Reservation is null, cannot proceed")
            return
        }

        // Departure is within 24 hours and the new SDC eligibility service is enabled
        if (canViewSameDayChangeOption) {
            Log.d(getTAG(), "[CAN_VIEW_SAME_DAY]: Executing NEW SDC service call")
            // Sends the first passenger's last name, so the reservation needs at least one
            // passenger.
            getSameDayChangeEligibility(reservation.confirmationCode, reservation.passengers[0].lastName)
            return
        }

        // The legacy path runs only when the window check fails, and it needs at least one
        // eligible flight.
        val eligibleFlights = AlaskaUtil.getEligibleSameDayChangeFlights(context, reservation)
        if (eligibleFlights.isEmpty()) {
            Log.d(getTAG(), "[CAN_VIEW_SAME_DAY]: No eligible flights??")
            return
        }

        Log.d(getTAG(), "[CAN_VIEW_SAME_DAY]: Executing LEGACY SDC service call")
        val eligibleSameDayChangeFlights = eligibleFlights.toList()
        // Builds a triple: the first two parts become the request arguments, and the third is the
        // set of bound keys used below to match this flight.
        val sameDayChangeFlightParam = sameDayChangeUtils.buildLegacyChangeFlightAvailableParam(eligibleSameDayChangeFlights)
        val boundOn = sameDayChangeFlightParam.third

        // The date comes from the first eligible flight, reformatted to yyyy-MM-dd. The error
        // listener is null, so a failed call leaves the state unchanged.
        VolleyServiceManager.getInstance(context).getSameDayAvailable(
            sameDayChangeFlightParam.first,
            sameDayChangeFlightParam.second,
            AlaskaDateUtil.formatDate(
                eligibleSameDayChangeFlights[0].departureInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd"
            ), Response.Listener<SameDayAvailableResponse> { response ->
                if (response.isAvailable) {
                    // The view's flight counts as eligible only if its compareKey is among the
                    // bound keys. If the response is not available, nothing is written.
                    updateEligibilityState(isAvailable = boundOn.contains(flight.compareKey))
                }
            }, null
        )
    }

    /**
     * Both feature flags must be on, and departure must be strictly in the future but no more than
     * 24 hours away.
     */
    fun canViewSameDayChangeOption(flight: Flight, currentTimeInMillis: Long = System.currentTimeMillis()): Boolean {
        val bestArrivalDate = AlaskaDateUtil.formatBestGmtDate(flight.departureInfo, "yyyy-MM-dd HH:mm'Z'")
        val departTimeMs = AlaskaDateUtil.getGMTDateInMilliseconds(bestArrivalDate, "yyyy-MM-dd HH:mm'Z'")
        val diffStartEndInMillis = departTimeMs - currentTimeInMillis
        // This is 86,400,000 ms, which fits in an Int. A departure 23 h away (82,800,000) passes;
        // one 25 h away (90,000,000) fails, and so does a departure already past, since its
        // difference is negative.
        val twentyFourHoursInMillis = 24  * 3600000
        return featureManager.isSameDayChangesGetEligibilityEnabled && (diffStartEndInMillis > 0L && diffStartEndInMillis <= twentyFourHoursInMillis) && featureManager.isSaverSameDayChangesEnabled()
    }

    /**
     * Clears any error and loading flag. A null isAvailable means eligibility is unknown, not
     * false.
     */
    fun updateEligibilityState(isAvailable: Boolean? = null) {
        viewModelScope.launch {
            Log.d(getTAG(), "[ViewSameDay] updateEligibilityState: isAvailable: $isAvailable")
            _sameDayEligibilityState.update { it.copy(
                error = null,
                isEligible = isAvailable,
                isLoading = false
            )}
        }
    }

    /**
     * Clears both the error and the eligibility, and optionally marks the state as loading, so the
     * UI drops any stale answer before a new request.
     */
    fun resetEligibilityState(isLoading: Boolean = false) {
        viewModelScope.launch {
            Log.d(getTAG(), "[ViewSameDay] resetEligibilityState: isLoading: $isLoading")
            _sameDayEligibilityState.update { it.copy(error = null, isEligible = null, isLoading = isLoading) }
        }
    }

    fun getSameDayChangeEligibility(
        confirmationCode: String,
        lastName: String
    ) {
        val request = SameDayChangeRequest(confirmationCode, lastName)
        // The reset runs before the flow starts, so the UI shows loading even if the repository
        // emits no Loading value first.
        resetEligibilityState(true)
        // Each emission is mapped into the eligibility state while the flow is collected in
        // viewModelScope. A second call starts another collection in parallel.
        sameDayChangeRepository.getEligibility(request).onEach {
            when (it) {
                is Result.Success -> {
                    updateEligibilityState(isAvailable = it.data.isEligible)
                }

                is Result.Loading -> _sameDayEligibilityState.update { state ->
                    state.copy(
                        error = state.error,
                        isEligible = state.isEligible,
                        isLoading = true
                    )
                }

                is Result.Error -> _sameDayEligibilityState.update { state ->
                    state.copy(
                        error = it.error, isEligible = null, isLoading = false
                    )
                }
            }
        }.launchIn(viewModelScope)
    }

    fun getBagEligibility(
        confirmationCode: String,
        lastName: String,
        departureCity: String
    ) {
        // Results go to the replayed shared flow. emit can suspend here because onEach runs inside
        // the collecting coroutine.
        val request = BagEligibilityRequest(confirmationCode, lastName, departureCity)
        baggageRepository.getBagEligibility(
            request
        ).onEach {
            when (it) {
                is Result.Success -> {
                    val response = it.data
                    _bagEligibilityState.emit(response)
                }

                is Result.Loading -> {}
                is Result.Error -> _bagEligibilityState.emit(null)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Uses the flight when it is present and falls back to the segment otherwise. With neither, an
     * exception is thrown and caught by runCatching.
     */
    fun loadFlightStatus(flight: Flight?, flightSegment: FlightSegment?, confirmationCode: String) {
        viewModelScope.launch {
            val flightStatusResult = runCatching {
                when {
                    flight != null -> getFlightStatusByFlight(flight, confirmationCode)
                    flightSegment != null -> getFlightStatusByFlightSegment(flightSegment)
                    else -> throw NullPointerException("Flight and FlightSegment are null")
                }
            }
            // On failure the stack trace is printed and the previous status pair stays in place.
            if (flightStatusResult.isSuccess) {
                _flightStatusPair.value = flightStatusResult.getOrThrow()
            }
            flightStatusResult.exceptionOrNull()?.printStackTrace()
        }
    }

    internal suspend fun getFlightStatusByFlight(
        flight: Flight,
        confirmationCode: String
    ): Pair<String, FlightStatusUIModel?> {
        val carrier = flight.marketedBy.airline.code
        val flightNumber = flight.marketedBy.flightNumber
        val departureInfo = flight.departureInfo
        val arrivalInfo = flight.arrivalInfo
        // The schedule string is converted to yyyy-MM-dd, and the route becomes a key such as
        // SEA-LAX from the two airport codes.
        val formattedDepartureDate = formatDepartureDate(departureInfo.scheduledLocalDateTime)
        val flightCode = "${departureInfo.airport.code}-${arrivalInfo.airport.code}"
        val lastUpdateTimeFlightStatusPair = getLastUpdateTimeFlightStatusPair(
            carrier,
            flightNumber,
            formattedDepartureDate,
            flightCode,
            confirmationCode
        )
        // replaceNullInfo runs only when a status came back. A null status passes through as null.
        val flightStatus = lastUpdateTimeFlightStatusPair.second?.replaceNullInfo(
            operatedBy = flight.operatedBy.toUIModel(),
            displayCarrier = flight.displayCarrier.toUIModel(),
            departureInfo = departureInfo.toUIModel(),
            arrivalInfo = arrivalInfo.toUIModel()
        )
        return Pair(lastUpdateTimeFlightStatusPair.first, flightStatus)
    }

    /**
     * Follows the same steps as getFlightStatusByFlight. With no confirmation code available, the
     * flight number fills that argument.
     */
    internal suspend fun getFlightStatusByFlightSegment(
        flightSegment: FlightSegment
    ): Pair<String, FlightStatusUIModel?> {
        val carrier = flightSegment.marketedBy.airline.code
        val flightNumber = flightSegment.marketedBy.flightNumber
        val departureInfo = flightSegment.departureInfo
        val arrivalInfo = flightSegment.arrivalInfo
        val formattedDepartureDate = formatDepartureDate(departureInfo.scheduledLocalDateTime)
        val flightCode = "${departureInfo.airport.code}-${arrivalInfo.airport.code}"
        val lastUpdateTimeFlightStatusPair = getLastUpdateTimeFlightStatusPair(
            carrier,
            flightNumber,
            formattedDepartureDate,
            flightCode,
            flightNumber
        )
        val flightStatus = lastUpdateTimeFlightStatusPair.second?.replaceNullInfo(
            operatedBy = flightSegment.operatedBy.toUIModel(),
            displayCarrier = flightSegment.displayCarrier.toUIModel(),
            departureInfo = departureInfo.toUIModel(),
            arrivalInfo = arrivalInfo.toUIModel()
        )
        return Pair(lastUpdateTimeFlightStatusPair.first, flightStatus)
    }

    private suspend fun getLastUpdateTimeFlightStatusPair(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        flightCode: String,
        confirmationCode: String
    ): Pair<String, FlightStatusUIModel?> {
        // The two repository calls run one after the other in the same coroutine. If either one
        // throws, loadFlightStatus catches the exception.
        val lastUpdateTime = flightsRepository.getFlightStatusLastUpdateTime(
            carrier = carrier,
            flightNumber = flightNumber,
            departureDate = departureDate,
            cityCode = flightCode
        )

        val flightStatus = flightsRepository.getFlightStatus(
            carrier = carrier,
            flightNumber = flightNumber,
            departureDate = departureDate,
            cityCode = flightCode,
            confirmationCodeOrTicket = confirmationCode
        )?.toUIModel()
        // A missing last-update time becomes an empty string, so the first value of the pair is
        // never null.
        return Pair(lastUpdateTime.orEmpty(), flightStatus)
    }

    /**
     * Fills in gaps without overwriting what the service sent. Carrier fields are replaced only
     * when null. Each endpoint is swapped as a whole, and only when its airport is null, so an
     * endpoint that has an airport but lacks other fields is kept as it is.
     */
    private fun FlightStatusUIModel.replaceNullInfo(
        operatedBy: AirlineFlightUIModel,
        displayCarrier: AirlineFlightUIModel,
        departureInfo: FlightEndPointUIModel,
        arrivalInfo: FlightEndPointUIModel,
    ): FlightStatusUIModel {
        val isDepartureAirportNotNull = this.departureInfo?.airport != null
        val isArrivalAirportNotNull = this.arrivalInfo?.airport != null
        val newOperatedBy = this.operatedBy ?: operatedBy
        val newDisplayCarrier = this.displayCarrier ?: displayCarrier
        return this.copy(
            operatedBy = newOperatedBy,
            displayCarrier = newDisplayCarrier,
            departureInfo = if (isDepartureAirportNotNull) this.departureInfo else departureInfo,
            arrivalInfo = if (isArrivalAirportNotNull) this.arrivalInfo else arrivalInfo
        )
    }

    /**
     * Parses the same pattern used for the legacy same-day date and keeps only the day part.
     */
    private fun formatDepartureDate(date: String): String {
        return AlaskaDateUtil.formatDate(
            date,
            "EEE, MMM dd, yyyy h:mm a",
            "yyyy-MM-dd"
        )
    }
}
