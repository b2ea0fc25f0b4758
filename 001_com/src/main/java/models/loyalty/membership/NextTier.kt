/*
 * Holds progress toward the next loyalty tier; null defaults let any field be absent when decoded.
 */
package models.loyalty.membership

import kotlinx.serialization.Serializable

@Serializable
data class NextTier(
    val tierCode: TierCode? = null,
    val tierPoints: Int? = null,
    val tierPercentageCompleted: Double? = null,
    val tierPointsRemaining: Int? = null,
)
