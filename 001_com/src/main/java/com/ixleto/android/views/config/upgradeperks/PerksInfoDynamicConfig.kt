/*
 * Describes one perk entry, and unlike the header config, all five of its text fields are required
 * and non-null.
 */
package com.ixleto.android.views.config.upgradeperks

data class PerksInfoDynamicConfig(
    val iconUrl: String,
    val title: String,
    val titleColor: String,
    val description: String,
    val descriptionColor: String
)
