/*
 * Defines a deprecated, fixed set of named color slots for text, logo, backgrounds, button styles
 * and shimmer, meant to be supplied through a composition local.
 */
package com.ixleto.android.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Represents the colors of the app.
 */
@Deprecated(
    message = "Use LocalColors instead",
    replaceWith = ReplaceWith("LocalColors")
)
/**
 * Every field defaults to Color.Unspecified, so AppColor() with no arguments holds no real colors.
 * Because it is a data class, copy() can replace one slot and keep the rest.
 */
data class AppColor(
    val colorTextPrimary: Color = Color.Unspecified,
    val colorLogo: Color = Color.Unspecified,

    val colorBackgroundRampSecondary: Color = Color.Unspecified,
    val colorBackground: Color = Color.Unspecified,

    val colorPrimaryButton: Color = Color.Unspecified,
    val colorPrimaryButtonText: Color = Color.Unspecified,

    val colorSecondaryButton: Color = Color.Unspecified,
    val colorSecondaryButtonBorder: Color = Color.Unspecified,
    val colorSecondaryButtonText: Color = Color.Unspecified,

    val colorTertiaryButton: Color = Color.Unspecified,
    val colorTertiaryButtonText: Color = Color.Unspecified,

    val colorPrimaryButtonClassic: Color = Color.Unspecified,
    val colorSecondaryButtonClassic: Color = Color.Unspecified,
    val colorShimmerDefault: Color = Color.Unspecified
)
