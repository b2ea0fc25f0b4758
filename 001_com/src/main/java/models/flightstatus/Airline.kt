/*
 * Airline code and name, serialized under the capitalized keys Code and Name.
 */
package models.flightstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Airline(
    @SerialName("Code") val code: String,
    @SerialName("Name") val name: String
)
