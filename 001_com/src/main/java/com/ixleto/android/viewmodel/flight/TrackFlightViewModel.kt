/*
 * Fetches one flight's status through the repository and publishes it as two StateFlows: the UI
 * model, and the same data converted to the older model. A SharedFlow carries error messages.
 * loadFlightStatus launches in viewModelScope, calls getFlightStatusByFlight, and treats an empty
 * leg list as a failure. On failure, both state flows keep their previous values.
 */
package com.ixleto.android.viewmodel.flight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.models.FlightStatus
import com.ixleto.android.models.FlightStatusUIModel
import com.ixleto.android.models.toOldModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.flights.FlightsRepository

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TrackFlightViewModel (
    private val flightsRepository: FlightsRepository
) : ViewModel() {
    // State
    private val _flightStatusUIModel = MutableStateFlow<FlightStatusUIModel?>(null)
    val flightStatusUIModel: StateFlow<FlightStatusUIModel?> = _flightStatusUIModel.asStateFlow()

    private val _flightStatus = MutableStateFlow<FlightStatus?>(null)
    val flightStatus: StateFlow<FlightStatus?> = _flightStatus.asStateFlow()

    // Error
    private val _error = MutableSharedFlow<String>()
    /**
     * Has no replay, so a message emitted while nothing collects is not kept for later collectors.
     */
    val error: SharedFlow<String> = _error.asSharedFlow()

    fun loadFlightStatus(airlineCode: String,
                         flightNumber: String,
                         departureDate: String,
                         confirmationCode: String,
                         cityCode: String) {
        viewModelScope.launch {
           kotlin.runCatching {
               getFlightStatusByFlight(
                   airlineCode,
                   flightNumber,
                   departureDate,
                   confirmationCode,
                   cityCode
               ).also {
                   // Throwing here routes an empty result into onFailure, so the UI gets an error
                   // instead of an empty status.
                   if (it.flightLegStatuses.isEmpty()) {
                       throw IllegalStateException("Flight status data is empty")
                   }

               }
           }.onSuccess {
               _flightStatusUIModel.value = it
               // Set after the UI model, so a collector of flightStatus sees the converted form of
               // the value already in flightStatusUIModel.
               it.toOldModel().also { model ->
                   _flightStatus.value = model
               }
           }.onFailure {
               // A throwable with no message yields an empty string.
               _error.emit(it.localizedMessage ?: "")
           }
        }
    }

    private suspend fun getFlightStatusByFlight(
        airlineCode: String,
        flightNumber: String,
        departureDate: String,
        confirmationCode: String?,
        cityCode: String?
    ): FlightStatusUIModel {
        // Null codes are sent as empty strings; the repository takes the city code before the
        // confirmation code.
        val flightStatus = flightsRepository.getFlightStatus(
            airlineCode,
            flightNumber,
            departureDate,
            cityCode ?: "",
            confirmationCode ?: ""
        )

        // Falls back to an empty model when no status or no mappable status is returned
        if (flightStatus != null) {
            flightStatus.toUIModel()?.let { return it }
        }
        return FlightStatusUIModel()
    }
}
