/*
 * Serializable trip pairing a nullable trip number with a nullable Flight list, read from
 * PascalCase keys.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Trip(
    @SerialName("TripNbr")
    val tripNbr: Int?,
    @SerialName("Flights")
    val flights: List<Flight>?
)
