package com.ixleto.android.ui.theme.dimensions.components

import androidx.compose.ui.unit.Dp

/**
 * Corner radius tokens; any value not given is [Dp.Unspecified].
 */
data class Shape(
    val cornerRadius100: Dp = Dp.Unspecified,
)
