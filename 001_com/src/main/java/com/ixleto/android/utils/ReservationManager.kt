/*
 * Takes the first flight of one trip in a reservation and answers whether carrier-specific
 * sections apply to it, handing the carrier checks to HawaiianFlightUtil and FlightUtil.
 */
package com.ixleto.android.utils

import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.flight.FlightUtil
import com.ixleto.android.utils.flight.HawaiianFlightUtil
import org.koin.java.KoinJavaComponent

/** Decides which boarding pass sections to show for the first flight of a reservation trip **/
class ReservationManager(
    private val flightIndex: Int = 0,
    private val reservation: Reservation,
    private val hawaiianFlightUtil: HawaiianFlightUtil = KoinJavaComponent.get(HawaiianFlightUtil::class.java)
) {

    private fun getCurrentReservationFlight(): Flight? {
        // flightIndex chooses the trip and defaults to 0, the first trip.
        val trip = reservation.trips[flightIndex]
        return trip.flights.firstOrNull()
    }

    fun shouldDisplayHawaiianBPSection(): Boolean {
        // A trip with no flights makes both checks return false without calling either utility.
        val flight = getCurrentReservationFlight() ?: return false
        return hawaiianFlightUtil.isHawaiianOperatedEnabled(flight)
    }

    fun shouldDisplayOneworldCarriersBPSection(): Boolean {
        val flight = getCurrentReservationFlight() ?: return false
        return FlightUtil.isOneworldCarriersOperated(flight)
    }
}
