package models.checkin.lapinfants

import kotlinx.serialization.Serializable

/**
 * Outcome of an add or remove call.
 */
@Serializable
data class AddRemoveLapInfantResult(
    val status: LapInfantResultStatus
)
