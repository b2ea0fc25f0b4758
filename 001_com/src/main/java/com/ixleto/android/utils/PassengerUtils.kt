package com.ixleto.android.utils

import com.ixleto.android.models.LapInfant
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.PassengerListDetails

object PassengerUtils {

    /**
     * Marks each passenger whose name matches a named lap infant
     * @return the passengers together with the lap infants built from the marked passengers
     */
    fun updateLapInfantStatus(passengers: List<Passenger>): PassengerListDetails {
        // Infants missing a first or last name are dropped and never mark anyone.
        val lapInfants = passengers.mapNotNull { it.lapInfant }
            .filter { it.firstName.isNotEmpty() && it.lastName.isNotEmpty() }

        // Every passenger is overwritten here, so a passenger with no case-insensitive name match
        // becomes false.
        for (passenger in passengers) {
            val matchFound = lapInfants.any { infox ->
                passenger.firstName.equals(infox.firstName, ignoreCase = true) &&
                        passenger.lastName.equals(infox.lastName, ignoreCase = true)
            }
            passenger.isLapInfant = matchFound
        }

        // The infant list is rebuilt from marked passengers, so one name matched by two passengers
        // yields two entries.
        return PassengerListDetails(
            passengers,
            passengers.filter { it.isLapInfant == true }
                .map { LapInfant(firstName = it.firstName, lastName = it.lastName) }
        )
    }
}
