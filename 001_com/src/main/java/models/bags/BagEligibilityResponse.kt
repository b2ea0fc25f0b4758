/*
 * Carries one boolean that kotlinx.serialization reads and writes under the capitalized key
 * IsEligibleForAddBags.
 */
package models.bags

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BagEligibilityResponse(
    @SerialName("IsEligibleForAddBags")
    val isEligibleForAddBags: Boolean,
)
