/*
 * Holds one loyalty program membership for (de)serialization, mapping each nullable property to a
 * capitalized JSON key via SerialName.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, every key must still be present, though it may be null, since no
 * property has a default.
 */
@Serializable
data class LoyaltyInfo(
    @SerialName("Airline") val airline: Airline?,
    @SerialName("ProgramName") val programName: String?,
    @SerialName("Number") val number: String?,
    @SerialName("TierStatus") val tierStatus: String?,
    @SerialName("TierStatusCode") val tierStatusCode: String?,
    @SerialName("OneWorldTierStatus") val oneWorldTierStatus: String?
)
