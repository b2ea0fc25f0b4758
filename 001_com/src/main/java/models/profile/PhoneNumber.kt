/*
 * Holds one phone number entry that kotlinx.serialization maps from PascalCase keys onto nullable
 * properties.
 */
package models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumber(
    @SerialName("CountryCode")
    val countryCode: String?,
    @SerialName("Number")
    val number: String?,
    @SerialName("DisplayName")
    val displayName: String? = null,
    @SerialName("Id")
    val id: String?,
    @SerialName("IsDefault")
    val isDefault: Boolean?
)
