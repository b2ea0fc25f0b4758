@file:JvmName("AppDimensionKt")

package com.ixleto.android.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Provides the dimensions of the app.
 */
@Deprecated(
    message = "Use AlaskaDimensions instead",
    replaceWith = ReplaceWith("AlaskaDimensions")
)
/**
 * Without a provider, reads get AppDimension() with the Excursion button's corner radius.
 */
val LocalDimensions = staticCompositionLocalOf {
    AppDimension()
}
