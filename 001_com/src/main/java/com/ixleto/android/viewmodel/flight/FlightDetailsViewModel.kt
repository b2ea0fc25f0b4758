/*
 * Loads a flight's status for a details screen, starting from either a given segment or a
 * reservation trip picked by index. loadFlightStatus works out which flight is meant, asks
 * FlightsRepository for its status, and fills any fields the response leaves null from the
 * flight's own data. The flight and segment flows are set before the status request, and each load
 * clears whichever of the two it did not use. Any failure ends up as a message on error, and
 * flightStatus then keeps its previous value.
 */
package com.ixleto.android.viewmodel.flight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.FlightStatusUIModel
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.repository.reservationservice.ReservationServiceRepository
import com.ixleto.android.utils.AlaskaDateUtil

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FlightDetailsViewModel(
    private val flightsRepository: FlightsRepository,
    private val reservationRepository: ReservationServiceRepository
): ViewModel() {

    private val _flightStatus = MutableStateFlow<FlightStatusUIModel?>(null)
    val flightStatus: StateFlow<FlightStatusUIModel?> = _flightStatus.asStateFlow()

    private val _flight = MutableStateFlow<Flight?>(null)
    val flight: StateFlow<Flight?> = _flight.asStateFlow()

    private val _flightSegment = MutableStateFlow<FlightSegment?>(null)
    val flightSegment: StateFlow<FlightSegment?> = _flightSegment.asStateFlow()

    /**
     * Has no replay or buffer, so a message emitted while nothing is collecting is dropped rather
     * than shown later.
     */
    private val _error = MutableSharedFlow<String>()
    val error: SharedFlow<String> = _error.asSharedFlow()

    fun loadFlightStatus(
        flightSegment: FlightSegment?,
        reservation: Reservation?,
        confirmationCode: String,
        segmentIndex: Int
    ) {
        viewModelScope.launch {
            runCatching {
                // A non-null segment takes priority, and the reservation, confirmation code and
                // index are then ignored.
                if (flightSegment == null) {
                    // If the reservation lookup returns nothing, or the index falls outside the
                    // trips, an exception is thrown here and reaches onFailure below.
                    val resultFlight = getFlight(reservation, confirmationCode, segmentIndex)
                    _flight.value = resultFlight
                    _flightSegment.value = null
                    getFlightStatusByFlight(resultFlight)
                } else {
                    _flight.value = null
                    _flightSegment.value = flightSegment
                    getFlightStatusByFlightSegment(flightSegment)
                }
            }.onSuccess {
                _flightStatus.value = it
            }.onFailure {
                // An exception with no localized message is reported as an empty string.
                _error.emit(it.localizedMessage ?: "")
            }
        }
    }

    private suspend fun getFlightStatusByFlightSegment(flightSegment: FlightSegment): FlightStatusUIModel {
        val carrierCode = flightSegment.marketedBy.airline.code
        val flightNumber = flightSegment.marketedBy.flightNumber
        val departInfo = flightSegment.departureInfo
        val arrivalInfo = flightSegment.arrivalInfo
        val departDate = formatDepartureDate(departInfo.scheduledLocalDateTime)
        // Joins the departure and arrival airport codes with a spaced dash, so codes AAA and BBB
        // give "AAA - BBB", which is passed as cityCode.
        val route = "${departInfo.airport.code} - ${arrivalInfo.airport.code}"
        val response = flightsRepository.getFlightStatus(
            carrier = carrierCode,
            flightNumber = flightNumber,
            departureDate = departDate,
            cityCode = route,
            confirmationCodeOrTicket = ""
        )
        // A null response gives a default-constructed model, so the copy below takes operator,
        // carrier and both endpoints from the segment.
        val flightStatusUIModel = response?.toUIModel() ?: FlightStatusUIModel()
        // Fill in whatever the status response left out from the segment itself
        return flightStatusUIModel.copy(
            operatedBy = flightStatusUIModel.operatedBy ?: flightSegment.operatedBy.toUIModel(),
            displayCarrier = flightStatusUIModel.displayCarrier ?: flightSegment.displayCarrier.toUIModel(),
            departureInfo = flightStatusUIModel.departureInfo ?: departInfo.toUIModel(),
            arrivalInfo = flightStatusUIModel.arrivalInfo ?: arrivalInfo.toUIModel()
        )
    }

    private suspend fun getFlight(
        reservation: Reservation?,
        confirmationCode: String,
        segmentIndex: Int
    ): Flight {
        // A reservation passed in is used as is, and only a null one causes a fetch by
        // confirmation code. Only the first flight of the chosen trip is returned, so an empty
        // flights list throws.
        return (reservation ?: reservationRepository.getReservationByCode(confirmationCode)
        ?: throw NullPointerException("Cannot get reservation"))
            .trips[segmentIndex]
            .flights[0]
    }

    private suspend fun getFlightStatusByFlight(flight: Flight): FlightStatusUIModel {
        val carrierCode = flight.marketedBy.airline.code
        val flightNumber = flight.marketedBy.flightNumber
        val departInfo = flight.departureInfo
        val arrivalInfo = flight.arrivalInfo

        val departDate = formatDepartureDate(departInfo.scheduledLocalDateTime)
        val route = "${departInfo.airport.code} - ${arrivalInfo.airport.code}"

        val response = flightsRepository.getFlightStatus(
            carrier = carrierCode,
            flightNumber = flightNumber,
            departureDate = departDate,
            cityCode = route,
            confirmationCodeOrTicket = ""
        )
        // This mirrors the segment path, but the fallback values come from the Flight taken from
        // the reservation.
        val flightStatusUIModel = response?.toUIModel() ?: FlightStatusUIModel()
        // Fill in whatever the status response left out from the flight itself
        return flightStatusUIModel.copy(
            operatedBy = flightStatusUIModel.operatedBy ?: flight.operatedBy.toUIModel(),
            displayCarrier = flightStatusUIModel.displayCarrier ?: flight.displayCarrier.toUIModel(),
            departureInfo = flightStatusUIModel.departureInfo ?: departInfo.toUIModel(),
            arrivalInfo = flightStatusUIModel.arrivalInfo ?: arrivalInfo.toUIModel()
        )
    }

    /**
     * Reformats the scheduled local departure time using the two patterns below, one with weekday
     * and clock time and one year-month-day only. The result is sent as departureDate.
     */
    private fun formatDepartureDate(date: String): String =
        AlaskaDateUtil.formatDate(
            date,
            "EEE, MMM dd, yyyy h:mm a",
            "yyyy-MM-dd"
        )
}
