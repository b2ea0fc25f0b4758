/*
 * Holds the IsEligible flag; being nullable, it accepts a JSON null value.
 */
package models.sameDayChange

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SameDayChangeResponse(
    @SerialName("IsEligible") val isEligible: Boolean?
)
