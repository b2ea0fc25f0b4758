/*
 * Serializable response whose absent keys decode to empty-string or null defaults.
 */
package models.loyalty.sign_up

import kotlinx.serialization.Serializable

@Serializable
data class StatusResponse(
    val loyaltyNumber: String? = "",
    val id: String? = "",
    val message: Message? = null,
    val status: Status? = null,
)
