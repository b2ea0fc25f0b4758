/*
 * Holds one billing address for kotlinx.serialization, mapping each nullable Kotlin field to a
 * PascalCase key such as "StateProvince".
 */
package models.paymentInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so under default Json settings a key missing from input fails decoding,
 * while an explicit null is accepted.
 */
@Serializable
data class BillingAddress(
    @SerialName("Id") val id: String?,
    @SerialName("City") val city: String?,
    @SerialName("CountryCode") val countryCode: String?,
    @SerialName("DisplayName") val displayName: String?,
    @SerialName("Line1") val line1: String?,
    @SerialName("Line2") val line2: String?,
    @SerialName("PostalCode") val postalCode: String?,
    @SerialName("StateProvince") val stateProvince: String?,
    @SerialName("IsDefault") val isDefault: Boolean?,
)
