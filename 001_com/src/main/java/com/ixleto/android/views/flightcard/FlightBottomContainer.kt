/*
 * Draws a full-width bar of fixed height, filled with the current theme's standard surface colour,
 * and centres caller-supplied content inside a horizontally padded inner box.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.collectAsState
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.compose.resource.Dimensions
import org.koin.compose.koinInject

@Composable
fun FlightBottomContainer(
    modifier: Modifier = Modifier,
    service: ThemeService = koinInject(),
    content: @Composable () -> Unit
) {
    // Collecting the theme as state recomposes the bar whenever the theme changes, so the
    // background colour follows theme switches.
    val theme by service.currentTheme.collectAsState()
    Box(
        modifier = modifier
            .background(theme.basicTokens.color.surface.standard)
            .fillMaxWidth()
            .height(Dimensions.FlightCard.BOTTOM_VIEW_HEIGHT),
        contentAlignment = Alignment.Center
    ) {
        // The padding sits on this inner box, so the content stays inset from both edges while the
        // outer box centres it.
        Box(
            modifier = Modifier.padding(horizontal = Dimensions.Padding.MML),
            contentAlignment = Alignment.TopStart
        ) {
            content.invoke()
        }
    }
}
