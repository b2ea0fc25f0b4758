/*
 * Serializable request that carries a single user id under the JSON key UserId.
 */
package models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountProfileRequest(
    @SerialName("UserId") val userId: String,
)
