/*
 * Serializable sign-up intake result; every field is nullable and falls back to its default when
 * missing from input.
 */
package models.loyalty.sign_up

import kotlinx.serialization.Serializable

@Serializable
data class IntakeResponse (
    val statusCode: Int? = 0,
    val id: String? = "",
    val signUpRequest: SignUpForm? = null,
    val message: Message? = null,
    val status: Status? = null
)
