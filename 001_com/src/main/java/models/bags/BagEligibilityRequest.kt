/*
 * Three strings that kotlinx.serialization encodes under their own property names, since none has
 * a SerialName.
 */
package models.bags

import kotlinx.serialization.Serializable

@Serializable
data class BagEligibilityRequest(
    val confirmationCode: String,
    val lastName: String,
    val departureCity: String,
)
