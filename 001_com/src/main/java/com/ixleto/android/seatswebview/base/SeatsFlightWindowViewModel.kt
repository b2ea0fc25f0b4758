package com.ixleto.android.seatswebview.base

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.engines.StateEngine
import com.ixleto.android.managers.FlightStatusDataManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.states.StateFlightWindow

abstract class SeatsFlightWindowViewModel(
    private val featureManager: FeatureManager,
    private val applicationContext: Context,
    private val flightStatusDataManager: FlightStatusDataManager,
    private val stateEngine: StateEngine
) : ViewModel() {

    /**
     * Determines and returns the current condition or state of the flight window.
     *
     * @param flight The [Flight] object for which the state is being determined.
     * @return The [StateFlightWindow] that represents the current condition of the flight window.
     */
    fun getFlightStateWindow(flight: Flight): StateFlightWindow {
        val flightStatus = flightStatusDataManager.getFlightStatusInfo(
            applicationContext,
            flight,
        )
        // Throws NullPointerException if the state engine returns no window for this flight and
        // status.
        return stateEngine.getFlightWindow(flight, flightStatus)!!
    }

    /**
     * Checks if the flight is inside the check-in period, that is, if the flight state window is equal to
     * - StateFlightWindow.INSIDE_24_HRS
     * - StateFlightWindow.INSIDE_4_HRS.
     *
     * @param flight the [Flight] object to check.
     * @return 'true' if flight is inside the check-in period; 'false' otherwise.
     */
    fun isFlightInsideCheckInPeriod(flight: Flight): Boolean {
        val flightWindow = getFlightStateWindow(flight)

        // Only these two windows count as the check-in period; every other window returns false.
        return flightWindow == StateFlightWindow.INSIDE_24_HRS ||
                flightWindow == StateFlightWindow.INSIDE_4_HRS
    }

    /**
     * Whether the web seat map is offered for this flight in its current flight window.
     */
    abstract fun isSeatsWebViewEnabledDependingOnFlightWindow(reservation: Reservation, flight: Flight): Boolean

    /**
     * The native seat map wins where its seats service is on for the flight's path, as in
     * ChooseSeatViewModel.shouldUseSeatMapV2: the seats service V2 flag inside the check-in period
     * or once a passenger is checked in, the pre-check-in flag before that.
     */
    fun shouldShowNativeSeatMap(flight: Flight, reservation: Reservation): Boolean {
        val isCheckInPath = isFlightInsideCheckInPeriod(flight) ||
            CheckinUtility.areAnyPaxCheckedInForFlight(reservation, flight.flightId)
        return if (isCheckInPath) {
            featureManager.isSeatsServiceV2Enabled()
        } else {
            featureManager.isPreCheckInSeatsEnabled()
        }
    }

    /**
     * Determines if any segment of any trip in the reservation is available for check-in
     *
     * @return true if any segment is available for check-in, false otherwise
     */
    fun isAnyFlightAvailableForCheckIn(reservation: Reservation): Boolean {
        // Relies on each flight's own isAvailableForCheckIn flag, not on the window computed
        // above; empty trips or flights give false.
        return reservation.trips.any { trip -> trip.flights.any { flight -> flight.isAvailableForCheckIn } }
    }
}
