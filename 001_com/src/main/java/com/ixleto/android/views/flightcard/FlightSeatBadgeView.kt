/*
 * Sets a ComposeView's content to a seat badge built from the given state, letting view-based
 * layouts show the Compose badge.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.ui.platform.ComposeView

object FlightSeatBadgeView {
    fun setContent(
        composeView: ComposeView,
        flightSeatBadgeState: FlightSeatBadgeState
    ) {
        composeView.setContent {
            FlightSeatBadgeView(flightSeatBadgeState)
        }
    }
}
