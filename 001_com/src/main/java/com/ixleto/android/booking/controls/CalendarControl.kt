/*
 * Lays out a month selector header above a swipeable month grid in a start-aligned column spaced
 * by the theme's gap padding. The function only routes its arguments: the header gets the colors
 * and month selector state, and the grid gets the colors, calendar state and all drag inputs.
 */
package com.ixleto.android.booking.controls

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixleto.android.booking.models.CalendarState
import com.ixleto.android.booking.models.MonthSelectorState
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun CalendarControl(
    colors: BasicTokens.ColorTokens,
    monthSelectorState: MonthSelectorState,
    calendarState: CalendarState,
    dragDistance: Float,
    dragOffset: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope
) {
    val paddingTokens = localPadding.current
    // The column gets a bare Modifier, so callers cannot size or position it through this
    // function.
    Column(
        Modifier,
        verticalArrangement = Arrangement.spacedBy(paddingTokens.dsPaddingGapSize300),
        horizontalAlignment = Alignment.Start
    ) {
        MonthSelectorHeader(colors, monthSelectorState)
        // The caller's dragDistance becomes the grid's swipeThreshold, and the caller's dragOffset
        // Animatable and coroutine scope are handed through, so the grid animates the caller's own
        // instance.
        MonthCalendarGrid(
            colors = colors,
            calendarState = calendarState,
            swipeThreshold = dragDistance,
            dragOffset = dragOffset,
            scope = scope
        )
    }
}
