/*
 * Chooses carousel padding from the screen width in dp and derives the carousel item width from
 * it; getCarouselItemWidth calls getDynamicPadding, so both read the same configuration.
 */
package com.solbetix.loyaltymembership_module_android.features.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import kotlin.comparisons.minOf

@Composable
fun getDynamicPadding(): Dp {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp

    // Checked widest first, so a 400dp screen takes carouselPaddingSmall, and exactly 370dp falls
    // through to carouselPaddingLarge.
    return when {
        screenWidth > 420.dp -> Padding.carouselPaddingXSmall
        screenWidth > 390.dp -> Padding.carouselPaddingSmall
        screenWidth > 370.dp -> Padding.carouselPaddingMedium
        else -> Padding.carouselPaddingLarge
    }
}

@Composable
fun getCarouselItemWidth(): Dp {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val dynamicPadding = getDynamicPadding()
    val desiredWidth = 320.dp
    // Caps the width at 320dp; narrower screens get their width minus the padding instead.
    val maxWidth = minOf(desiredWidth, screenWidth - dynamicPadding)
    return maxWidth
}
