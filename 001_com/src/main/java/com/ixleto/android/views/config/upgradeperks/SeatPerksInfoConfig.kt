/*
 * Holds one perk entry's title, description and icon as required Int values.
 */
package com.ixleto.android.views.config.upgradeperks

data class SeatPerksInfoConfig(
    val title: Int,
    val description: Int,
    val infoIcon: Int,
)
