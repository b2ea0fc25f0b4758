package com.ixleto.android.utils.compose.configobject

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.StatusBadgeConfig

/**
 * Every badge uses white text and differs by label and border color.
 */
object CabinTypeBadge {
    val mainSeatBadgeConfig = StatusBadgeConfig(
        text = R.string.main,
        textColor = R.color.white,
        borderColor = R.color.atlas_blue_400
    )

    val exitRowSeatBadgeConfig = StatusBadgeConfig(
        text = R.string.exit_row,
        textColor = R.color.white,
        borderColor = R.color.atlas_blue_300
    )

    /**
     * The only badge with an icon, tinted white to match its text.
     */
    val premiumClassSeatBadgeConfig = StatusBadgeConfig(
        text = R.string.premium_class,
        textColor = R.color.white,
        borderColor = R.color.primary,
        icon = R.drawable.ic_star,
        iconColor = R.color.white
    )

    val firstClassSeatBadgeConfig = StatusBadgeConfig(
        text = R.string.first_class,
        textColor = R.color.white,
        borderColor = R.color.brand_midnight_500
    )
}
