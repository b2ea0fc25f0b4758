package models.checkin.boardingpass

import kotlinx.serialization.Serializable

/**
 * Details concerning the lap infant, if present.
 */
@Serializable
data class LapInfant @JvmOverloads constructor(
	val hasLapInfant: Boolean? = null,
	val firstName: String? = null,
	val lastName: String? = null
)
