/*
 * Turns a ReservationResponse into the legacy Reservation model by delegating passengers,
 * passenger flights, trips and bags to the list mappers and copying the remaining fields. Missing
 * lists become empty lists, and several nullable booleans default to false.
 */
package com.ixleto.android.models.mapper

import com.ixleto.android.models.Reservation

import models.reservation.ReservationResponse

fun mapReservationResponseToLegacy(res: ReservationResponse): Reservation {

    return Reservation().apply {

        isAmadeusReservation = res.isAmadeusReservation
        confirmationCode = res.confirmationCode
        passengers = res.passengers?.toPassengers() ?: emptyList()
        passengerFlights = res.passengerFlights?.toPassengerFlights() ?: emptyList()
        // Trips are mapped with the confirmation code, passed as an empty string when the response
        // has none.
        trips = res.trips?.let { trip ->
            trip.toTrips(res.confirmationCode ?: "")
        } ?: emptyList()
        tripDestination = res.tripDestination?.let { trDest ->
            com.ixleto.android.models.TripDestination().apply {
                code = trDest.code
                location = trDest.location
            }
        }
        bags = res.bags?.toBags() ?: emptyList()
        reservationPushTags = res.reservationPushTags
        // Takes the disruption of the first flight with an active one
        res.trips
            ?.flatMap { it.flights ?: emptyList() }
            ?.firstOrNull { it.disruptionDetails?.isActiveDisruption == true }
            ?.disruptionDetails
            ?.let { disruptionDetails = it.toDisruptionDetails() }


        setContactTracingStatus(res.contactTracingStatus)
        tierStatuses = res.tierStatuses
        isInternational = res.isInternational
        isRevenue = res.isRevenue
        // isNonRevPositiveSpace, isNonRev and the UMNR flag default to false on null, while
        // isInternational, isRevenue and isGuestPass are copied without a default.
        isNonRevPositiveSpace = res.isNonRevPositiveSpace ?: false
        res.nextStopoverDestination?.toTripDestination()?.let { nextStopoverDestination = it }
        isNonRev = res.isNonRev ?: false
        isGuestPass = res.isGuestPass
        setUMNR(res.isUMNR ?: false)
    }

}
