/*
 * Models one flight leg's status, decoded by kotlinx.serialization from capitalized JSON keys,
 * with departure and arrival endpoints plus optional replacement airports.
 */
package models.flightstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status and both endpoints must be present when decoding, while missing replacement-airport keys
 * decode as null.
 */
@Serializable
data class FlightLegStatus(
    @SerialName("Status")
    val status: String,
    @SerialName("ArrivalInfo")
    val arrivalInfo: FlightEndPoint,
    @SerialName("DepartureInfo")
    val departureInfo: FlightEndPoint,
    @SerialName("NewArrivalAirport")
    val newArrivalAirport: Airport? = null,
    @SerialName("NewDepartureAirport")
    val newDepartureAirport: Airport? = null
)
