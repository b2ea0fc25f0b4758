/*
 * Serializable model of an email entry with an id, an address and a default flag.
 */
package models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field is nullable but has no default, so decoding accepts null values but still needs every
 * key present.
 */
@Serializable
data class EmailAddress(
    @SerialName("Id") val id: String?,
    @SerialName("Address") val address: String?,
    @SerialName("IsDefault") val isDefault: Boolean?,
)
