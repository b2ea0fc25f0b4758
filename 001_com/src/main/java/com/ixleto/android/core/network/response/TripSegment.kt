/*
 * Describes one flight leg; airports, country names, dates and flight number are all required
 * non-null strings.
 */
package com.ixleto.android.core.network.response

data class TripSegment(
    val departureAirport: String,
    val arrivalAirport: String,
    val departureDate: String,
    val departureCountryName: String,
    val arrivalCountryName: String,
    val arrivalDate: String,
    val flightNumber: String
)
