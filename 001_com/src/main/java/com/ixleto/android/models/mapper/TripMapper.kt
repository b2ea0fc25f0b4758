/*
 * Converts reservation trips into app Trip models, one per input trip, each stamped with the same
 * confirmation code.
 */
package com.ixleto.android.models.mapper

import models.reservation.Trip

fun List<Trip>.toTrips(confirmationCode: String): List<com.ixleto.android.models.Trip> {
    return map { trip ->
        val flights = trip.flights?.map { it.toFlight() } ?: emptyList()

        com.ixleto.android.models.Trip().apply {
            reservationConfirmationCode = confirmationCode
            // A trip whose flight list is null gets an empty list here.
            this.flights = flights
        }
    }
}
