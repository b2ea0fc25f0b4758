/*
 * Holds one flight leg sent in an EBT request, copied from a reservation flight.
 */
package com.ixleto.android.utils.ebt

data class EBTRoute(
    var departureAirport: String,
    var arrivalAirport: String,
    var departureLocalDateTime: String,
    var airlineCode: String,
    var flightNumber: String,
    var fareClass: String,
    var isStandby: Boolean
)
