/*
 * Holds a flight status query that kotlinx.serialization maps to capitalized JSON keys; airline
 * code, flight number and departure date are required.
 */
package models.flightstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both city codes are nullable but default to an empty string when omitted.
 */
@Serializable
data class FlightStatusV2Request(
    @SerialName("AirlineCode")
    val airlineCode: String,
    @SerialName("FlightNumber")
    val flightNumber: String,
    @SerialName("DepartureDate")
    val departureDate: String,
    @SerialName("DepartureCityCode")
    val departureCityCode: String? = "",
    @SerialName("ArrivalCityCode")
    val arrivalCityCode: String? = "",
)
