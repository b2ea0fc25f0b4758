/*
 * Reports whether any trip in a reservation has its first flight operated by a partner airline, as
 * FlightUtil judges it; trips with no flights are skipped.
 */
package com.ixleto.android.utils.reservation

import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.flight.FlightUtil

object ReservationUtil {
    fun containsOperatedByPartnerAirlines(reservation: Reservation): Boolean {
        return reservation.trips.count { trip ->
            // A trip without flights does not count
            (trip.flights.firstOrNull() ?: return@count false).let { flight ->
                FlightUtil.isPartnerOperated(flight)
            }
        } > 0
    }
}
