/*
 * Holds a flight's status, carriers, departure and arrival endpoints, per-leg statuses and new
 * airports as read-only properties; each one has a default (empty string, empty list, false or
 * null), so an instance can be built partially.
 */
package com.ixleto.android.models

data class FlightStatusUIModel(
    val showPriorityList: Boolean = false,
    val pushTags: List<String> = emptyList(),
    val departureDate: String? = null,
    val marketedBy: AirlineFlightUIModel? = null,
    val displayCarrier: AirlineFlightUIModel? = null,
    val status: String = "",
    val flightLegStatuses: List<FlightLegStatusUIModel> = emptyList(),
    val operatedBy: AirlineFlightUIModel? = null,
    val arrivalDate: String = "",
    val departureInfo: FlightEndPointUIModel? = null,
    val flightNumber: String = "",
    val boardingLocalDateTime: String = "",
    val arrivalInfo: FlightEndPointUIModel? = null,
    val newArrivalAirport: AirportUIModel? = null,
    val newDepartureAirport: AirportUIModel? = null
)
