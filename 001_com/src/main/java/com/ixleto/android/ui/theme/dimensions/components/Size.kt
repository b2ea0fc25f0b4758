package com.ixleto.android.ui.theme.dimensions.components

import androidx.compose.ui.unit.Dp

/**
 * A class for defining size-related properties.
 */
data class Size constructor (
    val dsSizeIconSm: Dp = Dp.Unspecified,

    val dsSizeIconMd: Dp = Dp.Unspecified,

    val dsSizeIconLg: Dp = Dp.Unspecified,

    val dsSizeBorderRadiusDefault: Dp = Dp.Unspecified,

    val dsSizeBorderRadiusMedium: Dp = Dp.Unspecified,

    val dsSizeBorderRadiusLarge: Dp = Dp.Unspecified,

    val dsSizeBorderRadiusStraight: Dp = Dp.Unspecified,

    val dsSizeBorderRadiusRound: Dp = Dp.Unspecified
)
