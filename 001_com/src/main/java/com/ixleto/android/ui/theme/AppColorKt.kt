/*
 * Offers a deprecated static composition local whose fallback, when nothing provides a value, is
 * AppColor().
 */
@file:JvmName("AppColorKt")

package com.ixleto.android.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Provides the colors of the app.
 */
@Deprecated(
    message = "Use LocalColors instead",
    replaceWith = ReplaceWith("LocalColors")
)
val LegacyLocalColors = staticCompositionLocalOf {
    AppColor()
}
