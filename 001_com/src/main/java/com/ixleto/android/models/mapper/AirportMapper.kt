/*
 * Copies a reservation-API airport field by field into the app's Airport model, or into a
 * TripDestination that keeps only code and location.
 */
package com.ixleto.android.models.mapper

import models.reservation.Airport

fun Airport.toAirport() = com.ixleto.android.models.Airport().apply {
    code = this@toAirport.code
    location = this@toAirport.location
    latitude = this@toAirport.latitude
    longitude = this@toAirport.longitude
}

fun Airport.toTripDestination() = com.ixleto.android.models.TripDestination().apply {
    code = this@toTripDestination.code
    location = this@toTripDestination.location
}
