/*
 * Holds the header's title, price description and background image as Int values, plus an optional
 * Double upgrade price that defaults to null.
 */
package com.ixleto.android.views.config.upgradeperks

data class SeatsPerksHeaderConfig(
    val upgradePricePerPax: Double? = null,
    val title: Int,
    val upgradePriceDescription: Int,
    val backgroundImage: Int,
)
