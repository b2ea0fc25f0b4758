package com.ixleto.android.utils

import com.ixleto.android.R
import models.loyalty.membership.TierCode

object TierImageMapper {

    /**
     * Extension for membership tier codes to get their corresponding image resource IDs.
     * Maps membership codes to their respective tier images.
     */
    fun TierCode?.tierImageRes() = when (this) {
        // A null tier and any code not listed fall back to the base member image, the same as
        // TIER_0.
        TierCode.TIER_0 -> R.drawable.ic_atmos_member
        TierCode.TIER_1 -> R.drawable.ic_atmos_silver
        TierCode.TIER_2 -> R.drawable.ic_atmos_gold
        TierCode.TIER_3 -> R.drawable.ic_atmos_platinum
        TierCode.TIER_4 -> R.drawable.ic_atmos_titanium
        else -> R.drawable.ic_atmos_member
    }
}
