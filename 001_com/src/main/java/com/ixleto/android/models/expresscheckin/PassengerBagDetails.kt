/*
 * Pairs a check-in and arrival airport code with per-passenger and routing lists for bag details.
 */
package com.ixleto.android.models.expresscheckin

data class PassengerBagDetails(
    val arrivalAirportCode: String,
    val checkinAirportCode: String,
    val passengerBridaVia: List<PassengerBridaVia>,
    val bridaViaRoutings: List<BridaViaRouting>
)
