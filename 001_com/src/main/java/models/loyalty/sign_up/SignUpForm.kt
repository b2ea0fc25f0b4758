/*
 * Carries the sign-up details as strings plus a marketing opt-in flag; no field has a default, so
 * decoding needs every key.
 */
package models.loyalty.sign_up

import kotlinx.serialization.Serializable

@Serializable
data class SignUpForm (
    val firstName: String,
    val lastName: String,
    val emailAddress: String,
    val dateOfBirth: String,
    val countryRegion: String,
    val zipPostalCode: String,
    val username: String,
    val password: String,
    val marketingOptIn: Boolean,
)
