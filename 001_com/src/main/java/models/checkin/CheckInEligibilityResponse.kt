/*
 * Decodes a check-in eligibility response, mapping JSON key aggregatedPassengerState onto
 * passengerState alongside the experiences list.
 */
package models.checkin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckInEligibilityResponse(
    @SerialName("aggregatedPassengerState") val passengerState: PassengerState,
    val experiences: List<Experience>
)
