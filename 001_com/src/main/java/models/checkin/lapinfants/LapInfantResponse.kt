/*
 * Decoded response holding a nullable error and a nullable add-or-remove result.
 */
package models.checkin.lapinfants

import kotlinx.serialization.Serializable

@Serializable
data class LapInfantResponse(
    val error: LapInfantError?,
    val result: AddRemoveLapInfantResult?
)
