/*
 * Maps each TierCode to its points threshold, rising from 0 for TIER_0 to 100000 for TIER_4.
 */
package com.solbetix.loyaltymembership_module_android.features.account.progress

import models.loyalty.membership.TierCode

internal val TierCode.tierPoints: Int
    get() = when (this) {
        TierCode.TIER_0 -> 0
        TierCode.TIER_1 -> 20000
        TierCode.TIER_2 -> 40000
        TierCode.TIER_3 -> 75000
        TierCode.TIER_4 -> 100000
    }
