/*
 * Looks up colors in a Colors map by token: raw snake-case names are turned into lower camel case
 * and matched to an enum constant, with a fallback to a default color.
 */
package com.ixleto.android.ui.theme.colors.extensions

import androidx.compose.ui.graphics.Color
import com.ixleto.android.ui.theme.colors.Colors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.utils.v2.StringUtilsV2

fun Colors.toColor(rawColorToken: String, defaultColor: Color = Color.White): Color {
    val colorTokenIdentifier = rawColorToken.toColorTokenOrNull()

    return colors[colorTokenIdentifier] ?: defaultColor
}

fun Colors.toColor(colorTokenIdentifier: ColorTokenIdentifier, defaultColor: Color = Color.White): Color {
    return colors[colorTokenIdentifier] ?: defaultColor
}

fun String.toColorTokenOrNull(): ColorTokenIdentifier? {
    val lowercaseCamelColorToken = with(StringUtilsV2) { snakeToLowerCamelCase() }
    return try {
        ColorTokenIdentifier.valueOf(lowercaseCamelColorToken)
    } catch (e: Exception) {
        // Unknown names make valueOf throw; returning null here makes toColor use the default
        // color.
        null
    }
}
