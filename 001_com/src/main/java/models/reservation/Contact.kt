/*
 * Serializable contact with email and phone, both nullable, mapped from PascalCase JSON keys.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    @SerialName("EmailAddress")
    val emailAddress: String?,
    @SerialName("PhoneNumber")
    val phoneNumber: PhoneNumber?
)
