/*
 * Supplies one status badge configuration per seat category, each pairing a label string with
 * white text on its own background color.
 */
package com.ixleto.android.utils.compose.configobject

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.StatusBadgeConfig

object CabinTypeBadge {
    val mainSeatBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.main,
        statusStringColorId = R.color.white,
        backgroundColorId = R.color.atlas_blue_400
    )

    val exitRowSeatBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.exit_row,
        statusStringColorId = R.color.white,
        backgroundColorId = R.color.atlas_blue_300
    )

    /**
     * Only this badge sets an icon, a star tinted white. The other badges leave the icon
     * parameters at the StatusBadgeConfig defaults.
     */
    val premiumClassSeatBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.premium_class,
        statusStringColorId = R.color.white,
        backgroundColorId = R.color.primary,
        iconId = R.drawable.ic_star,
        iconTintId = R.color.white
    )

    val firstClassSeatBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.first_class,
        statusStringColorId = R.color.white,
        backgroundColorId = R.color.brand_midnight_500
    )
}
