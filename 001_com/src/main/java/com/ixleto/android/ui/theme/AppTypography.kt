@file:Suppress("DEPRECATION")

package com.ixleto.android.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

/**
 * Text styles of the legacy components (AlaskaButton); any role not given is TextStyle.Default.
 */
@Deprecated(
    message = "Use AlaskaLocalTypography instead",
    replaceWith = ReplaceWith("AlaskaLocalTypography")
)
data class AppTypography(
    val body2: TextStyle = TextStyle.Default,
    val bodySmall: TextStyle = TextStyle.Default,
)

/**
 * Provides the text styles of the legacy components; unprovided reads get AppTypography().
 */
@Deprecated(
    message = "Use AlaskaLocalTypography instead",
    replaceWith = ReplaceWith("AlaskaLocalTypography")
)
val LocalTypography = staticCompositionLocalOf { AppTypography() }
