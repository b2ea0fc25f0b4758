/*
 * Fetches a day-of-flight record and flight status and publishes the results. getDayOfFlight
 * registers a callback with the reservation repository, parses the JSON it receives into a
 * DayOfFlight, and stores it. It then posts a DAY_OF_FLIGHT_CHANGED bus event, plus a
 * boarding-pass-keys event when a checked-in passenger has a compare key. loadFlightStatus calls
 * the flights repository and fills any gaps in the reply from the given Flight. It then publishes
 * the result as both a new UI model and a converted old model.
 */
package com.ixleto.android.viewmodel.dayofflight

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.BoardingPassKeysChangedEvent
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.models.DayOfFlight
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.FlightStatusUIModel
import com.ixleto.android.models.PassengerBoardingInfo
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.toOldModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.repository.reservationservice.ReservationServiceRepository
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.getTAG
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for managing Day of Flight state.
 */
class DayOfFlightViewModel(
    private val reservationServiceRepository: ReservationServiceRepository,
    private val flightsRepository: FlightsRepository
) : ViewModel() {

    /**
     * Not observable; callers read it through the getter below. It stays null until the first
     * successful response and is replaced on each later success.
     */
    private var _dayOfFlightResponse: DayOfFlight? = null
    fun getDayOfFlightResponse(): DayOfFlight? = _dayOfFlightResponse

    // New UI model state for flight status
    private val _flightStatusUIModel = MutableStateFlow<FlightStatusUIModel?>(null)
    /**
     * Set together with flightStatus in loadFlightStatus, so both flows always describe the same
     * fetch.
     */
    val flightStatusUIModel: StateFlow<FlightStatusUIModel?> = _flightStatusUIModel.asStateFlow()

    // Converted old model for backward compatibility with old UI components
    private val _flightStatus = MutableStateFlow<FlightStatus?>(null)
    val flightStatus: StateFlow<FlightStatus?> = _flightStatus.asStateFlow()

    /**
     * Returns nothing. Results arrive through the callback, which stores the parsed response and
     * posts bus events, and a new callback is created and subscribed on every call.
     */
    fun getDayOfFlight(context: Context, dayOfFlightRequest: JsonObject) {
        Log.d(getTAG(), "Get Day Of Flight Started")

        // Callback receiving the day of flight response
        val operationCallback = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                Log.d(getTAG(), "Get Day Of Flight Operation Successful")
                // The payload is turned into its string form before Gson parses it as a
                // DayOfFlight.
                _dayOfFlightResponse = Gson().fromJson("$data", DayOfFlight::class.java)
                handleDayOfFlightSuccess(dayOfFlightRequest)
            }

            // Only logs, so the previously stored response is kept and no bus event is posted.
            override fun operationFailed(error: VolleyError?) {
                Log.e(getTAG(), "Get Day Of Flight Operation Failed")
            }
        }

        viewModelScope.launch {
            try {
                Log.d(getTAG(), "Get Day Of Flight Called")
                // The callback is subscribed before the request is sent, so it is already
                // registered when the response comes back.
                reservationServiceRepository.subscribe(operationCallback)
                reservationServiceRepository.getDayOfFlight(context, dayOfFlightRequest)
            } catch (e: Exception) {
                Log.e(getTAG(), "Get Day Of Flight Failed - ${e.message}")
            }
        }
    }

    private fun handleDayOfFlightSuccess(dayOfFlightRequest: JsonObject) {
        _dayOfFlightResponse?.let {
            // Broadcast via the event bus
            BusProvider.getInstance()
                .post(Event(EventType.DAY_OF_FLIGHT_CHANGED, it))
            // DAY_OF_FLIGHT_CHANGED is always posted first. This second event, carrying both the
            // response and the original request, is posted only when the check below passes.
            if (hasBoardingPassCompareKey(it)) {
                val boardingPassKeysChangedEvent = BoardingPassKeysChangedEvent()
                boardingPassKeysChangedEvent.setDayOfFlight(it)
                boardingPassKeysChangedEvent.setRequestData(dayOfFlightRequest)
                val event = Event(EventType.BOARDING_PASS_KEYS_CHANGED, boardingPassKeysChangedEvent)
                BusProvider.getInstance().post(event)
            }
        }

    }

    /**
     * Stops at the first passenger who is checked in and has a non-empty compare key. A null or
     * empty list gives false. For example, [not checked in with key "K", checked in with ""] gives
     * false.
     */
    fun hasBoardingPassCompareKey(dayOfFlight: DayOfFlight): Boolean {
        dayOfFlight.getPassengerBoardingInfos()?.let {
            for (i in it.indices) {
                val passengerBoardingInfo: PassengerBoardingInfo = it[i]
                if (passengerBoardingInfo.isCheckedIn() && !passengerBoardingInfo.getBoardingPassCompareKey().isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Load flight status for a specific flight.
     */
    fun loadFlightStatus(flight: Flight, confirmationCode: String?) {
        // On failure both flows keep their previous values, and the error is only printed and
        // logged.
        viewModelScope.launch {
            runCatching {
                // A null confirmation code is sent as an empty string.
                getFlightStatusByFlight(flight, confirmationCode ?: "")
            }.onSuccess { uiModel ->
                _flightStatusUIModel.value = uiModel
                // Convert to old model for backward compatibility
                _flightStatus.value = uiModel.toOldModel()
            }.onFailure { error ->
                error.printStackTrace()
                Log.e(LOG_TAG, "Error loading flight status: ${error.localizedMessage}")
            }
        }
    }

    /**
     * Get flight status by flight object.
     * Extracts necessary information and fetches status from repository.
     */
    private suspend fun getFlightStatusByFlight(
        flightData: Flight,
        confirmationCode: String
    ): FlightStatusUIModel {
        val marketedBy = flightData.getMarketedBy()
        val carrierCode = marketedBy.getAirline().getCode()
        val flightNumber = marketedBy.getFlightNumber()

        val departureInfo = flightData.getDepartureInfo()
        val arrivalInfo = flightData.getArrivalInfo()

        // The date comes from the scheduled local departure time, not any actual or estimated
        // time.
        val departureDate = AlaskaDateUtil.formatDepartureDate(departureInfo.getScheduledLocalDateTime())

        val arrivalAirportCode = arrivalInfo.getAirport().getCode()
        val departureAirportCode = departureInfo.getAirport().getCode()
        // For example, departure "SEA" and arrival "LAX" give "SEA - LAX".
        val airportPair = "$departureAirportCode - $arrivalAirportCode"

        // A null response becomes a default FlightStatusUIModel. Then any of operatedBy,
        // displayCarrier, departureInfo or arrivalInfo that is still null is taken from the input
        // Flight, so those four fields come from the Flight whenever the API leaves them out.
        val flightStatusResponse = flightsRepository.getFlightStatus(
            carrierCode,
            flightNumber,
            departureDate,
            airportPair,
            confirmationCode
        )

        // Convert API response to UI model
        val uiModel: FlightStatusUIModel = flightStatusResponse
            ?.toUIModel()
            ?: FlightStatusUIModel()

        // Fill in missing data from the original flight object
        return uiModel.copy(
            operatedBy = uiModel.operatedBy ?: flightData.getOperatedBy().toUIModel(),
            displayCarrier = uiModel.displayCarrier ?: flightData.getDisplayCarrier().toUIModel(),
            departureInfo = uiModel.departureInfo ?: departureInfo.toUIModel(),
            arrivalInfo = uiModel.arrivalInfo ?: arrivalInfo.toUIModel()
        )
    }

    companion object {
        /**
         * Used only by loadFlightStatus; the other log calls use getTAG().
         */
        private const val LOG_TAG = "DayOfFlightViewModel"
    }
}
