/*
 * One deserialized reward entry; code turns its JSON string into a RewardType.
 */
package models.loyalty.rewards

import kotlinx.serialization.Serializable

@Serializable
data class Reward(
    val name: String,
    val code: RewardType,
    val count: Int,
    val summaryOrder: Int,
    val status: Int
)
