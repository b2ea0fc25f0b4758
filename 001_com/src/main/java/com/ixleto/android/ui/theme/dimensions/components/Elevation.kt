/*
 * Holds twelve elevation values: three steps (100, 200 and 300) for each of blur, spread, vertical
 * and horizontal.
 */
package com.ixleto.android.ui.theme.dimensions.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Dp.Companion.Unspecified

/**
 * Every field defaults to Dp.Unspecified, which is the value that LocalElevation's default and an
 * unmapped Dimensions carry.
 */
data class Elevation(
    val dsElevationBlur100: Dp = Unspecified,
    val dsElevationBlur200: Dp = Unspecified,
    val dsElevationBlur300: Dp = Unspecified,

    val dsElevationSpread100: Dp = Unspecified,
    val dsElevationSpread200: Dp = Unspecified,
    val dsElevationSpread300: Dp = Unspecified,

    val dsElevationVertical100: Dp = Unspecified,
    val dsElevationVertical200: Dp = Unspecified,
    val dsElevationVertical300: Dp = Unspecified,

    val dsElevationHorizontal100: Dp = Unspecified,
    val dsElevationHorizontal200: Dp = Unspecified,
    val dsElevationHorizontal300: Dp = Unspecified
)
