package models.loyalty.login

import kotlinx.serialization.Serializable

/**
 * Tokens of a manual sign-in. Every field defaults to null; expiresIn is in seconds.
 */
@Serializable
data class LoyaltySignInResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val idToken: String? = null,
    val tokenType: String? = null,
    val expiresIn: Int? = null,
    val scope: String? = null
)
