/*
 * Serializable holder of one nullable flag, mapped from the IsActiveDisruption key.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DisruptionDetails(
    @SerialName("IsActiveDisruption")
    val isActiveDisruption: Boolean?
)
