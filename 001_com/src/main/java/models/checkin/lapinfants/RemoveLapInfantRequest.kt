/*
 * Serializable request carrying a locator, an airport and a passenger's first and last name.
 */
package models.checkin.lapinfants

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoveLapInfantRequest(
    val locator: String,
    val airport: String,
    @SerialName("lastname")
    val lastName: String,
    @SerialName("firstname")
    val firstName: String
)
