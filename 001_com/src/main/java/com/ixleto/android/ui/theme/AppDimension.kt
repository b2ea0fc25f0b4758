package com.ixleto.android.ui.theme

import androidx.compose.ui.unit.Dp

/**
 * Represents the dimensions of the app.
 */
@Deprecated(
    message = "Use AlaskaDimensions instead",
    replaceWith = ReplaceWith("AlaskaDimensions")
)
/**
 * buttonRadius defaults to Dp.Unspecified, so AppDimension() carries no usable radius.
 */
data class AppDimension(
    val buttonRadius: Dp = Dp.Unspecified
)
