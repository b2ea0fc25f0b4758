/*
 * Holds loyalty sign-in credentials, serialized under their property names as JSON keys.
 */
package models.loyalty.login

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltySignInRequest(val username: String, val password: String)
