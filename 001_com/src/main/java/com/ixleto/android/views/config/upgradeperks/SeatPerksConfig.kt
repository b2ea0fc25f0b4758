/*
 * Bundles a header config, a list of perk entries, optional Int message and button labels, and two
 * click callbacks that default to doing nothing.
 */
package com.ixleto.android.views.config.upgradeperks

data class SeatPerksConfig(
    val seatsPerksHeaderConfig: SeatsPerksHeaderConfig,
    val seatUpgradeMessage: Int? = null,
    val seatPerksInfoConfigList: List<SeatPerksInfoConfig>,
    val primaryCtaLabel: Int? = null,
    val secondaryCtaLabel: Int? = null,
    val primaryCtaOnClickListener: () -> Unit = {},
    val secondaryCtaOnClickListener: () -> Unit = {},
)
