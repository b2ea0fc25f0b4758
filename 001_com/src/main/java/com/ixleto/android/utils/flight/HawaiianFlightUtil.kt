/*
 * Decides which Hawaiian refer-out action a flight card gets, and whether a reservation's first
 * ticket carries a fixed number prefix. It works from feature flags read through featureManager
 * and from a flight's marketing and operating carrier codes. The eligibility checks are small
 * predicates. getReferOut combines them in a fixed priority order with the flight's time window,
 * and logs each input and its result. The class keeps no state besides featureManager, so calls
 * may come in any order, but every answer reflects the flag values at the time of the call.
 */
package com.ixleto.android.utils.flight

import android.util.Log
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.states.StateFlightWindow

class HawaiianFlightUtil(val featureManager: FeatureManager) {

    fun hasAlaskaTicketStock(
        reservation: Reservation?,
        flight: Flight?,
    ): Boolean {
        // Null inputs, a disabled change-reservation flag, a non-revenue reservation or a saver
        // fare all return false before any ticket number is read.
        if (reservation == null || flight == null) return false
        if (!featureManager.isFlightCardChangeReservationActionEnabled()) {
            return false
        }
        if (reservation.isNonRev || flight.isSaverFare()) return false
        // Only the first passenger's ticket number is checked; an empty passenger list or a null
        // ticket number makes the chain null, which compares as false.
        return reservation.passengers.firstOrNull()?.ticketNumber?.startsWith("027") == true
    }

    fun isHawaiianManageTripEnabled(flight: Flight): Boolean {
        // True only when the unified trips flag is on and the flight is marketed under "HA" but
        // operated under "AS".
        return featureManager.isUnifiedTripsListEnabled() &&
                FlightUtil.isFlightMarketedByAirline(flight, "HA") &&
                FlightUtil.isFlightOperatedByAirline(flight, "AS")
    }

    fun isHawaiianOperatedEnabled(flight: Flight?): Boolean {
        // The flag is tested before the null check, so a null flight gives false in every case
        // rather than failing.
        return featureManager.isASHACodeShareEnabled() && flight != null && FlightUtil.isFlightOperatedByAirline(flight, "HA")
    }

    fun isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated(flight: Flight?): Boolean {
        // isHawaiianOperatedEnabled already requires the flag and an "HA" operator, so this only
        // adds the condition that the marketer is "AS" or "HA".
        return featureManager.isASHACodeShareEnabled() &&
                flight != null &&
                (FlightUtil.isFlightMarketedByAirline(flight, "AS") ||
                        FlightUtil.isFlightMarketedByAirline(flight, "HA")) &&
                isHawaiianOperatedEnabled(flight)
    }

    fun getReferOut(
        flights: List<Flight>,
        currentFlight: Flight,
        flightWindow: StateFlightWindow
    ): HawaiianReferOut {

        // Every input is computed before the branch chain, so the debug logs show them even when
        // an early branch wins.
        val isFirstFlightAlaskaOperated = isFirstFlightOperatedByAlaska(flights)
        val isManageButtonVisible = isManageTripButtonVisible(currentFlight)
        val isHawaiianFlightInASHACodeShareEnabled = isHawaiianOperatedEnabled(currentFlight)
        val isHawaiianFlightInUnifiedTripsFlagEnabled = isHawaiianManageTripEnabled(currentFlight)
        val isUnifiedTripsListFlagEnabled = featureManager.isUnifiedTripsListEnabled()
        Log.d("HawaiianFlightUtil", "getReferOut: Flight: ${currentFlight.flightId}")
        Log.d("HawaiianFlightUtil", "getReferOut: Marketed by: ${currentFlight.marketedBy.airline.code}")
        Log.d("HawaiianFlightUtil", "getReferOut: Operated By: ${currentFlight.operatedBy.airline.code}")
        Log.d("HawaiianFlightUtil", "getReferOut: Flight window: ${flightWindow.name}")
        Log.d("HawaiianFlightUtil", "getReferOut: Is first flight Alaska: $isFirstFlightAlaskaOperated")

        // Branch order sets priority. For example, take a two-flight list whose first flight is
        // operated under "AS", and a current flight marketed and operated under "HA" with code
        // share on: the result is MANAGE_WITH_SEATS, and the flight window is never consulted.
        return when {
            // Alaska operated flight
            isFirstFlightAlaskaOperated && isManageButtonVisible -> {
                Log.d("HawaiianFlightUtil", "getReferOut: Result: 'MANAGE_WITH_SEATS'")
                HawaiianReferOut.MANAGE_WITH_SEATS
            }

            // Reached only when the first branch failed; the flight is "HA"-marketed and
            // "AS"-operated with unified trips on.
            isHawaiianFlightInUnifiedTripsFlagEnabled -> {
                Log.d("HawaiianFlightUtil", "getReferOut: Result: 'MANAGE_ONLY'")
                HawaiianReferOut.MANAGE_ONLY
            }

            // Past this branch the current flight is known to be "HA"-operated with the code share
            // flag on, so only the window decides.
            !isHawaiianFlightInASHACodeShareEnabled -> {
                Log.d("HawaiianFlightUtil", "getReferOut: Result: 'NONE' (not Hawaiian operated)")
                HawaiianReferOut.NONE
            }

            else -> when (flightWindow) {
                // Both windows inside 24 hours and after departure map to the check-in button.
                StateFlightWindow.INSIDE_24_HRS,
                StateFlightWindow.INSIDE_4_HRS,
                StateFlightWindow.POST_DEPARTURE -> {
                    Log.d("HawaiianFlightUtil", "getReferOut: Result: 'CHECK_IN_WITHIN_24_HRS'")
                    HawaiianReferOut.CHECK_IN_WITHIN_24_HRS
                }

                StateFlightWindow.OUTSIDE_24_HRS -> {
                    // Outside 24 hours the manage button is offered only when the unified trips
                    // flag is on.
                    if (isUnifiedTripsListFlagEnabled) {
                        Log.d("HawaiianFlightUtil", "getReferOut: Result: 'MANAGE_WITH_SEATS_OUTSIDE_24_HRS'")
                        HawaiianReferOut.MANAGE_WITH_SEATS_OUTSIDE_24_HRS
                    } else {
                        Log.d("HawaiianFlightUtil", "getReferOut: Result: 'NONE' (UnifiedTripsFlagDisabled & OUTSIDE_24_HRS)")
                        HawaiianReferOut.NONE
                    }
                }

                else -> {
                    // Any window value not listed above gives no action.
                    Log.d("HawaiianFlightUtil", "getReferOut: Result: 'NONE' (else branch)")
                    HawaiianReferOut.NONE
                }
            }
        }
    }

    /**
     * Used only by the first branch of getReferOut, where it pairs with the first-flight check.
     */
    private fun isManageTripButtonVisible(currentFlight: Flight): Boolean {
        val isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated = isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated(currentFlight)
        val isHawaiianFlightInUnifiedTripsFlagEnabled = isHawaiianManageTripEnabled(currentFlight)
        return (isHawaiianFlightInUnifiedTripsFlagEnabled || isFlightAlaskaOrHawaiianMarketedAndHawaiianOperated)
    }

    private fun isFirstFlightOperatedByAlaska(flights: List<Flight>): Boolean {
        // A list of zero or one flight counts as false, so the first branch of getReferOut needs
        // at least two flights.
        return if(flights.isEmpty() || flights.size == 1) {
            false
        } else {
            FlightUtil.isFlightOperatedByAirline(flights.first(), "AS")
        }
    }
}
