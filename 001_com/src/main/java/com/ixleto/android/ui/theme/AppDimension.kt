package com.ixleto.android.ui.theme

import androidx.compose.ui.unit.Dp
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Represents the dimensions of the app.
 */
@Deprecated(
    message = "Use AlaskaDimensions instead",
    replaceWith = ReplaceWith("AlaskaDimensions")
)
/**
 * buttonRadius defaults to the Excursion button's corner radius.
 */
data class AppDimension(
    val buttonRadius: Dp = Dimensions.Excursion.BUTTON_CORNER_RADIUS
)
