/*
 * Rewards tabs, each tied to a fixed integer index that RewardsTabUtils.fromIndex matches.
 */
package com.solbetix.loyaltymembership_module_android.model.rewards

enum class RewardsTab(val index: Int) {
    REDEEM(0),
    EARN(1)
}
