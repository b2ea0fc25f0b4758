/*
 * Serializes a confirmation code and last name under the same JSON keys as
 * ReservationDetailsRequest.
 */
package models.sameDayChange

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SameDayChangeRequest(
    @SerialName("ConfirmationCode") val confirmationCode: String,
    @SerialName("LastName") val lastName: String
)
