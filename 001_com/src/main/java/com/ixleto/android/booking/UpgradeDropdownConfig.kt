/*
 * Bundles an upgrade dropdown's choices, current pick, points flag, open state and the callbacks
 * that report changes.
 */
package com.ixleto.android.booking

import com.ixleto.android.booking.models.UpgradeType

data class UpgradeDropdownConfig(
    val options: List<UpgradeType>,
    val selected: UpgradeType,
    val onSelected: (UpgradeType) -> Unit,
    val usePoints: Boolean,
    val expanded: Boolean,
    val onExpandedChange: (Boolean) -> Unit
)
