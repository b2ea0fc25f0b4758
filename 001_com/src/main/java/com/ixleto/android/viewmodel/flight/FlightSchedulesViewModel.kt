/*
 * Loads flight schedules for a dash-delimited airport code string and a date, and exposes a
 * loading, error or complete wrapper through one LiveData. getFlightSchedules emits loading first,
 * then calls the repository in viewModelScope and emits either the response or an error message,
 * always through emitResult.
 */
package com.ixleto.android.viewmodel.flight

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.reactive.LiveDataWrapper
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Airport
import com.ixleto.android.models.FlightScheduleResponse
import com.ixleto.android.repository.flightschedule.FlightSchedulesRepository
import com.ixleto.android.utils.VolleyAsyncExceptionUtil

import kotlinx.coroutines.launch

class FlightSchedulesViewModel(
    private val repository: FlightSchedulesRepository
) : ViewModel() {
    /**
     * One wrapper is reused across calls; each state change mutates it and reposts the same
     * reference.
     */
    private val stateData = LiveDataWrapper<FlightScheduleResponse, String>()

    private val _response: MutableLiveData<LiveDataWrapper<FlightScheduleResponse, String>> =
        MutableLiveData()

    val response: LiveData<LiveDataWrapper<FlightScheduleResponse, String>>
        get() = _response

    /**
     * Read from the DataManager singleton on every access; the !! throws if no instance exists.
     */
    val airports: List<Airport>
        get() = DataManager.getInstance()!!
            .airportsDataManager
            .getAirports(AlaskaApplication.getInstance())

    fun getFlightSchedules(
        dashDelimitedAirportCodes: String,
        date: String,
    ) {
        onLoading()
        viewModelScope.launch {
            val result = repository.getFlightSchedule(dashDelimitedAirportCodes, date)
            result
                .onSuccess { response ->
                    if (response.flightSchedules.size == 0) {
                        onError("no flights found")
                    } else {
                        onSuccess(response)
                    }
                }
            // A Result holds either a value or an exception, so only one of this line and
            // onSuccess emits.
            result.exceptionOrNull()?.let { onError(it) }
        }
    }

    private fun onLoading() {
        stateData.onLoading()
        emitResult()
    }

    private fun onError(error: Any) {
        stateData.onError(VolleyAsyncExceptionUtil.getErrorMessage(error))
        emitResult()
    }

    private fun onSuccess(response: FlightScheduleResponse) {
        stateData.onComplete(response)
        emitResult()
    }

    private fun emitResult() {
        _response.value = stateData
    }
}
