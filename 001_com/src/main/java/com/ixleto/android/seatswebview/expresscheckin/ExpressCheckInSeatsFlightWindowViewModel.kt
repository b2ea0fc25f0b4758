/*
 * Decides whether the express check-in flow should open the seats web view for a flight. A native
 * seat map takes precedence, and otherwise the web view is used only inside the 24-hour window and
 * only when the check-in feature flag allows it.
 */
package com.ixleto.android.seatswebview.expresscheckin

import android.content.Context
import com.ixleto.android.engines.StateEngine
import com.ixleto.android.managers.FlightStatusDataManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.seatswebview.base.SeatsFlightWindowViewModel
import com.ixleto.android.utils.states.StateFlightWindow

class ExpressCheckInSeatsFlightWindowViewModel(
    private val featureManager: FeatureManager,
    applicationContext: Context,
    flightStatusDataManager: FlightStatusDataManager,
    stateEngine: StateEngine
) : SeatsFlightWindowViewModel(
    featureManager,
    applicationContext,
    flightStatusDataManager,
    stateEngine
) {

    override fun isSeatsWebViewEnabledDependingOnFlightWindow(
        reservation: Reservation,
        flight: Flight
    ): Boolean {
        // Any exception from the base-class helpers or the feature manager is printed and treated
        // as disabled, so the caller gets false instead of a crash.
        return try {
            val shouldShowNativeSeatMap = shouldShowNativeSeatMap(flight, reservation)

            when {
                shouldShowNativeSeatMap -> false
                // OUTSIDE_24_HRS and every other window state fall to the else branch and return
                // false.
                getFlightStateWindow(flight) == StateFlightWindow.INSIDE_24_HRS ->
                    featureManager.isSeatsWebViewEnabledCheckIn()
                else -> false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

}
