package com.ixleto.android.utils.reservation

import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.flight.FlightUtil

object ReservationUtil {
    fun containsOperatedByPartnerAirlines(reservation: Reservation): Boolean {
        // Only each trip's first flight is checked for partner operation.
        return reservation.trips.count { trip ->
            // A trip without flights makes the whole check false
            (trip.flights.firstOrNull() ?: return false).let { flight ->
                FlightUtil.isPartnerOperated(flight)
            }
        } > 0
    }
}
