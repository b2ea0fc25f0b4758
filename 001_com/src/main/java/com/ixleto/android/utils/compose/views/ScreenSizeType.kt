/*
 * Declares three compact screen size categories as enum constants.
 */
package com.ixleto.android.utils.compose.views

enum class ScreenSizeType {
    CompactSmall,
    CompactMedium,
    CompactLarge
}
