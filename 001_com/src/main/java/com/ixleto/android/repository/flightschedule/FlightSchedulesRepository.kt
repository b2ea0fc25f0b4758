/*
 * Fetches flight schedules for a route and date through Volley and turns its callback API into a
 * suspending call that yields a Result.
 */
package com.ixleto.android.repository.flightschedule

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.reactive.WrapperUtils
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.FlightScheduleResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class FlightSchedulesRepository {
    suspend fun getFlightSchedule(
        dashDelimitedAirportCodes: String,
        departureDate: String,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Result<FlightScheduleResponse> {
        // wrapVolley supplies the success and error listeners and receives the dispatcher, which
        // is IO by default. The airport codes are passed through as a single dash-joined string.
        return WrapperUtils.wrapVolley(coroutineDispatcher) { listener, errorListener ->
            VolleyServiceManager.getInstance(AlaskaApplication.getInstance()).getFlightSchedules(
                dashDelimitedAirportCodes, departureDate, listener, errorListener
            )
        }
    }

}
