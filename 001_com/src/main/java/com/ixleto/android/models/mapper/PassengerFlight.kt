/*
 * Maps each API passenger-flight record, which ties a passenger id to a flight id, into the app
 * model in list order; null check-in becomes false and a null bag count becomes 0.
 */
package com.ixleto.android.models.mapper

import models.reservation.PassengerFlight

fun List<PassengerFlight>.toPassengerFlights(): List<com.ixleto.android.models.PassengerFlight> =
    map {
        com.ixleto.android.models.PassengerFlight().apply {
            passengerId = it.passengerId
            flightId = it.flightId
            departureAirportCode = it.departureAirportCode
            arrivalAirportCode = it.arrivalAirportCode
            flightNumber = it.flightNumber
            seatNumber = it.seatNumber
            isCheckedIn = it.isCheckedIn ?: false
            numberOfBags = it.numberOfBags ?: 0
        }
    }
