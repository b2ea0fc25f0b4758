/*
 * Carries one bag routing leg (airline, flight number, departure and arrival airport codes),
 * mapped to PascalCase JSON keys by kotlinx.serialization.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so an explicit JSON null decodes to null.
 */
@Serializable
data class BagRouting(
    @SerialName("AirlineCode")
    val airlineCode: String?,
    @SerialName("ArrivalAirportCode")
    val arrivalAirportCode: String?,
    @SerialName("DepartureAirportCode")
    val departureAirportCode: String?,
    @SerialName("FlightNumber")
    val flightNumber: String?
)
