/*
 * Models the boarding-pass eligibility reply decoded with kotlinx.serialization.
 */
package models.checkin.boardingpass

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import models.checkin.Experience
import models.checkin.PassengerState

/**
 * Absent keys yield a null passengerState and empty experiences; passengerState is read from the
 * JSON key aggregatedPassengerState.
 */
@Serializable
data class BoardingPassEligibilityResponse(
    @SerialName("aggregatedPassengerState")
    val passengerState: PassengerState? = null,
    val experiences: List<Experience>? = emptyList()
)
