package models.checkin.upcomingflights

import kotlinx.serialization.Serializable

/**
 * Represents loyalty program details for a lap infant.
 *
 * @property airlineCode The code of the airline with which the loyalty program membership is held.
 * @property loyaltyNumber The member number within the airline's loyalty program.
 */

@Serializable
data class LapInfantInfo(
    val airlineCode: String,
    val loyaltyNumber: String
)
