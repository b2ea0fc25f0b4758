/*
 * Holds the title, optional start and end drawable resource ids, text styling, icon tints and
 * padding for one menu item.
 */
package com.ixleto.android.utils.compose.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class FlightCardMenuItemConfig(
    var menuItemTitle: String = "",
    var startDrawableIconId: Int? = null,
    var endDrawableIconId: Int? = null,
    var textStyle: TextStyle = TextStyle.Default,
    var textColor: Color = Color.Unspecified,
    var startDrawableTint: Color = Color.Unspecified,
    var endDrawableTint: Color = Color.Unspecified,
    val paddingStart : Dp = Dp.Unspecified,
    val paddingEnd : Dp = Dp.Unspecified,
    val paddingTop : Dp = Dp.Unspecified,
    val paddingBottom : Dp = Dp.Unspecified
)
