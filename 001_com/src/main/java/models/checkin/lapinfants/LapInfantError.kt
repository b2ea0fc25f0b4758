/*
 * Serializable error data with headline, description, a list of detail lines, actionToTake and cta
 * text, and an integer level.
 */
package models.checkin.lapinfants

import kotlinx.serialization.Serializable

@Serializable
data class LapInfantError(
    val headline: String,
    val description: String,
    val details: List<String>,
    val actionToTake: String,
    val cta: String,
    val level: Int,
)
