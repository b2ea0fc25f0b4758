/*
 * Pairs a route and title with icons for selected and unselected states.
 */
package com.ixleto.android.views.newhomescreen

import androidx.compose.ui.graphics.painter.Painter

data class BottomNavigationItem(
    val route: String,
    val title: String,
    val selectedIcon: Painter,
    val unselectedIcon: Painter
)
