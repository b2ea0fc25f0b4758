/*
 * Serializable request body for boarding-pass eligibility, in which every property maps to a
 * capitalized JSON key.
 */
package models.checkin.boardingpass

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BoardingPassEligibilityRequest(
  @SerialName("ConfirmationCode") val confirmationCode: String,
  @SerialName("DepartureAirportCode") val departureAirportCode: String? = null,
  @SerialName("LastName") val lastName: String,
  @SerialName("ValidateOnly") val validateOnly: Boolean,
  @SerialName("Version") val version: Int,
)
