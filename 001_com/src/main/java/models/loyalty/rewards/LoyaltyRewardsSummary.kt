/*
 * Deserializes a rewards list from the JSON key loyaltyRewardsSummary, plus update time and
 * status.
 */
package models.loyalty.rewards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyRewardsSummary(
    @SerialName("loyaltyRewardsSummary") val rewards: List<Reward>,
    val lastUpdatedOn: String,
    val status: Int
)
