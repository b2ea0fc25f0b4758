/*
 * Serializable request body that sends a confirmation code and last name under the capitalized
 * JSON keys ConfirmationCode and LastName.
 */
package models.reservation_details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReservationDetailsRequest(

	@SerialName("ConfirmationCode") val confirmationCode: String,
	@SerialName("LastName") val lastName: String

)
