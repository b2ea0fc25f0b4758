/*
 * Describes one menu row in Compose: its title, an icon hidden by default, text style and color
 * resource, and padding.
 */
package com.ixleto.android.utils.compose.config

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodyLarge

/**
 * Only the title must be passed; each padding defaults to Dimensions.Padding.M and is val, so it
 * stays fixed once built.
 */
data class MenuItemConfig constructor(
    var menuItemTitle: String,
    var menuIconId: Int = R.drawable.ic_chevron_right_active,
    var showMenuIcon: Boolean = false,
    var textStyle: TextStyle = bodyLarge,
    var textColor: Int = R.color.black,
    val paddingStart: Dp = Dimensions.Padding.M,
    val paddingTop: Dp = Dimensions.Padding.M,
    val paddingBottom: Dp = Dimensions.Padding.M,
)
