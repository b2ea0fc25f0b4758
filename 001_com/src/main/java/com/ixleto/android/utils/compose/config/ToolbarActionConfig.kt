/*
 * Describes one toolbar action; by default it is hidden, has icon id 0, and its click handler does
 * nothing.
 */
package com.ixleto.android.utils.compose.config

import androidx.annotation.DrawableRes

data class ToolbarActionConfig(
    @DrawableRes var actionIconId: Int = 0,
    var showAction: Boolean = false,
    var onClick: () -> Unit = {}
)
