package com.solbetix.loyaltymembership_module_android.model.rewards

object RewardsTabUtils {
    /**
     * Converts an integer index to a RewardsTab enum value.
     *
     * @param index The integer index of the tab (REDEEM = 0, EARN = 1)
     * @return The corresponding RewardsTab enum value, defaulting to REDEEM for invalid indices
     */
    fun fromIndex(index: Int): RewardsTab {
        // An unknown index, such as -1 or 2, falls back to REDEEM instead of throwing.
        return RewardsTab.entries.find { it.index == index } ?: RewardsTab.REDEEM
    }
}
