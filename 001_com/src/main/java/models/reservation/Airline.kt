/*
 * Maps the serialized keys Code and Name onto an airline's nullable code and name.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Airline(
    @SerialName("Code")
    val code: String?,
    @SerialName("Name")
    val name: String?
)
