/*
 * Sorting with this comparator puts the earliest scheduled departure first; compareValues ranks
 * null times ahead of set ones.
 */
package com.ixleto.android.expresscheckin.viewmodel

import com.ixleto.android.models.Flight

// Orders flights by scheduled GMT departure time
class FlightDepartureComparator : Comparator<Flight> {
    override fun compare(firstFlight: Flight, secondFlight: Flight): Int {
        return compareValues(
            firstFlight.departureInfo.scheduledGmtDateTime,
            secondFlight.departureInfo.scheduledGmtDateTime
        )
    }
}
