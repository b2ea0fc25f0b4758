/*
 * Classifies the current screen into one of three size types by its width in dp, read from the
 * local configuration, and builds two boolean shortcuts on that result. Composables calling these
 * recompose when the width changes.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Maximum width in dp for the "CompactSmall" screen type.
 */
private const val COMPACT_SMALL_SCREEN_WIDTH = 360

/**
 * Exclusive upper width bound in dp for the "CompactMedium" screen type.
 */
private const val COMPACT_MEDIUM_SCREEN_WIDTH = 599

object ComposeScreenCompat {

    @Composable
    fun getScreenSizeType(): ScreenSizeType {
        val configuration = LocalConfiguration.current
        // Bounds are checked in order: 360 or less is CompactSmall, 361 to 598 is CompactMedium,
        // and 599 or more is CompactLarge.
        val screenSizeType = when {
            configuration.screenWidthDp <= COMPACT_SMALL_SCREEN_WIDTH -> {
                ScreenSizeType.CompactSmall
            }
            configuration.screenWidthDp < COMPACT_MEDIUM_SCREEN_WIDTH -> {
                ScreenSizeType.CompactMedium
            }
            else -> {
                ScreenSizeType.CompactLarge
            }
        }
        return screenSizeType
    }

    @Composable
    fun isScreenCompactMediumOrSmall() = getScreenSizeType().let {
        // This when has no else branch, so it compiles only while these three cases cover every
        // ScreenSizeType value.
        when (it) {
            ScreenSizeType.CompactSmall -> true
            ScreenSizeType.CompactMedium -> true
            ScreenSizeType.CompactLarge -> false
        }
    }

    @Composable
    fun isScreenCompactSmall(): Boolean {
        val screenSizeType = getScreenSizeType()
        return screenSizeType == ScreenSizeType.CompactSmall
    }
}
