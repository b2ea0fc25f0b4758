package com.ixleto.android.ui.theme.dimensions.components

import androidx.compose.ui.unit.Dp

/**
 * A class for defining grid dimensions.
 */
data class Grid constructor (
    val dsGridColumnDefault: Dp = Dp.Unspecified,

    val dsGridGutterDefault: Dp = Dp.Unspecified,

    val dsGridMarginDefault: Dp = Dp.Unspecified
)
