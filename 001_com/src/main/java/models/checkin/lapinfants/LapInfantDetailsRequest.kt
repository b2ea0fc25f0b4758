/*
 * Serializable data holding a locator, last name and airport; kotlinx.serialization reads and
 * writes lastName under the JSON key "lastname".
 */
package models.checkin.lapinfants

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LapInfantDetailsRequest(
    val locator: String,
    @SerialName("lastname")
    val lastName: String,
    val airport: String,
)
