/*
 * Holds one passenger of a reservation as decoded from JSON, including names, loyalty and contact
 * details, travel document numbers, exit-row eligibility and special service request data.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has no default value, so under the default Json configuration every key must
 * appear in the input, even if its value is null; a missing key makes decoding fail.
 */
@Serializable
data class Passenger(
    @SerialName("PassengerId") val passengerId: String?,
    @SerialName("FirstName") val firstName: String?,
    @SerialName("LastName") val lastName: String?,
    @SerialName("FullName") val fullName: String?,
    @SerialName("LoyaltyInfo") val loyaltyInfo: LoyaltyInfo?,
    @SerialName("Contact") val contact: Contact?,
    @SerialName("LoyaltyDisplayFormat") val loyaltyDisplayFormat: String?,
    @SerialName("TicketNumber") val ticketNumber: String?,
    @SerialName("KnownTravelerNumber") val knownTravelerNumber: String?,
    @SerialName("RedressNumber") val redressNumber: String?,
    @SerialName("IsExitRowEligible") val isExitRowEligible: Boolean?,
    @SerialName("IsPaxAgeEligibleForExitRow") val isPaxAgeEligibleForExitRow: Boolean?,
    @SerialName("LapInfant") val lapInfant: String?,
    @SerialName("SsrCodes") val ssrCodes: List<String>?,
    @SerialName("SsrInfo") val ssrInfo: SsrInfo?
)
