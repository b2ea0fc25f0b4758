/*
 * Pairs the check-in and arrival airport codes with the PassengerBridaVia and BridaViaRouting
 * lists; every field is required.
 */
package com.ixleto.android.expresscheckin.models

data class PassengerBagDetails(
    val arrivalAirportCode: String,
    val checkinAirportCode: String,
    val passengerBridaVia: List<PassengerBridaVia>,
    val bridaViaRoutings: List<BridaViaRouting>,
)
