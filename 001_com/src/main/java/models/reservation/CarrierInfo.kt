/*
 * Pairs an Airline with a flight number, read from PascalCase JSON keys by kotlinx.serialization.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CarrierInfo(
    @SerialName("Airline")
    val airline: Airline?,
    @SerialName("FlightNumber")
    val flightNumber: String?
)
