/*
 * Bundles the text, count, callbacks and button enablement for one traveler row.
 */
package com.ixleto.android.booking

data class TravelerRowConfig(
    val title: String,
    val subtitle: String,
    val count: Int,
    val onInfo: (() -> Unit)?,
    val onDecrement: () -> Unit,
    val onIncrement: () -> Unit,
    val minusEnabled: Boolean,
    val plusEnabled: Boolean
)
