/*
 * Rewards screen state; every field defaults to false or null, so RewardsUIState() starts empty.
 */
package com.solbetix.loyaltymembership_module_android.model.rewards

data class RewardsUIState(
    val isLoading: Boolean = false,
    val error: Exception? = null,
    val redeemTabContent: List<TabContentModel>? = null,
    val earnTabContent: List<TabContentModel>? = null
)
