/*
 * Flight number paired with a nested Airline, serialized under the capitalized keys Airline and
 * FlightNumber.
 */
package models.flightstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AirlineFlight(
    @SerialName("Airline") val airline: Airline,
    @SerialName("FlightNumber") val flightNumber: String
)
