/*
 * Carries three non-null strings serialized under capitalized keys such as LastName; unlike
 * PhoneNumber, a null or missing value fails decoding.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReservationRequest(
    @SerialName("ConfirmationCodeOrTicketNumber")
    val confirmationCodeOrTicketNumber: String,
    @SerialName("LastName")
    val lastName: String,
    @SerialName("AirlineCode")
    val airlineCode: String
)
