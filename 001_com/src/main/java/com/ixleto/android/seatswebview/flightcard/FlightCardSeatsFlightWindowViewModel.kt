/*
 * Decides whether the flight card should open the seats web view by choosing a feature flag from
 * where the flight sits relative to the 24-hour window. The override first defers to the native
 * seat map. It then maps OUTSIDE_24_HRS to the post-book flag and INSIDE_24_HRS to a helper that
 * picks the post-check-in or check-in flag from the passengers' check-in status. Every other
 * window state, and any exception, yields false.
 */
package com.ixleto.android.seatswebview.flightcard

import android.content.Context
import com.ixleto.android.checkin.utils.CheckInUtilityWrapper
import com.ixleto.android.engines.StateEngine
import com.ixleto.android.managers.FlightStatusDataManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.seatswebview.base.SeatsFlightWindowViewModel
import com.ixleto.android.utils.states.StateFlightWindow

class FlightCardSeatsFlightWindowViewModel(
    private val featureManager: FeatureManager,
    private val checkInUtilityWrapper: CheckInUtilityWrapper,
    applicationContext: Context,
    flightStatusDataManager: FlightStatusDataManager,
    stateEngine: StateEngine
) : SeatsFlightWindowViewModel(
    featureManager,
    applicationContext,
    flightStatusDataManager,
    stateEngine
) {

    override fun isSeatsWebViewEnabledDependingOnFlightWindow(reservation: Reservation, flight: Flight): Boolean {
        try {
            val shouldShowNativeSeatMap = shouldShowNativeSeatMap(flight, reservation)
            when {
                shouldShowNativeSeatMap -> return false
                else -> {
                    when (getFlightStateWindow(flight)) {
                        StateFlightWindow.OUTSIDE_24_HRS -> return featureManager.isSeatsWebViewEnabledPostBook()
                        StateFlightWindow.INSIDE_24_HRS -> return isSeatsWebViewEnabledInside24HoursCheckInPeriod(reservation, flight)
                        else -> return false
                    }
                }
            }
        } catch (ex: Exception) {
            // Exceptions thrown inside the private helper are also caught here, printed and
            // reported as disabled.
            ex.printStackTrace()
            return false
        }
    }

    /**
     * Called from the INSIDE_24_HRS branch after the native-seat-map check has already returned
     * false there. It repeats that check, so it also returns false on its own whenever the native
     * map applies.
     */
    private fun isSeatsWebViewEnabledInside24HoursCheckInPeriod(reservation: Reservation, flight: Flight): Boolean {
        val shouldShowNativeSeatMap = shouldShowNativeSeatMap(flight, reservation)
        return when {
            shouldShowNativeSeatMap -> false
            // When the wrapper reports every passenger checked in, the post-check-in flag decides;
            // otherwise the check-in flag does.
            checkInUtilityWrapper.isAllPaxCheckedInForFlight(reservation, flight) -> featureManager.isSeatsWebViewEnabledPostCheckIn()
            else -> featureManager.isSeatsWebViewEnabledCheckIn()
        }
    }

}
