package com.ixleto.android.ui.theme.dimensions.components

import androidx.compose.ui.unit.Dp

/**
 * Vertical and horizontal content gap sizes; any size not given is [Dp.Unspecified].
 */
data class ContentGap(
    val dsContentGapVerticalSizeNone: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize25: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize50: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize75: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize100: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize150: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize200: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize300: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize400: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize500: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize600: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize700: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize800: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize900: Dp = Dp.Unspecified,
    val dsContentGapVerticalSize1000: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSizeNone: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize25: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize50: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize75: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize100: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize150: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize200: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize300: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize400: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize500: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize600: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize700: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize800: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize900: Dp = Dp.Unspecified,
    val dsContentGapHorizontalSize1000: Dp = Dp.Unspecified
)
