/*
 * Holds one flight's airline code, flight number and both airport codes.
 */
package com.ixleto.android.expresscheckin.models

data class BridaViaRouting(
    val airlineCode: String,
    val flightNumber: String,
    val departureAirportCode: String,
    val arrivalAirportCode: String
)
