/*
 * Holds display-ready status of one flight leg with optional end points and new airports.
 */
package com.ixleto.android.models

data class FlightLegStatusUIModel(
    val status : String = "",
    val arrivalInfo : FlightEndPointUIModel? = null,
    val departureInfo : FlightEndPointUIModel? = null,
    val newArrivalAirport : AirportUIModel? = null,
    val newDepartureAirport : AirportUIModel? = null
)
