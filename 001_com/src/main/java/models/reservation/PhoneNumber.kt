/*
 * Carries a phone number as three nullable strings, each serialized under a capitalized key such
 * as CountryCode.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumber(
    @SerialName("CountryCode")
    val countryCode: String?,
    @SerialName("Number")
    val number: String?,
    @SerialName("Extension")
    val extension: String?
)
