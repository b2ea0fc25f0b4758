/*
 * Holds check-in eligibility request fields, serialized by kotlinx.serialization under capitalized
 * JSON key names.
 */
package models.checkin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only DepartureAirportCode is optional, defaulting to null.
 */
@Serializable
data class CheckInEligibilityRequest(
    @SerialName("ConfirmationCode") val confirmationCode: String,
    @SerialName("DepartureAirportCode") val departureAirportCode: String? = null,
    @SerialName("LastName") val lastName: String,
    @SerialName("ValidateOnly") val validateOnly: Boolean,
    @SerialName("Version") val version: Int
)
