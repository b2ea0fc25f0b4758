/*
 * Turns theme token strings into line heights, and turns a button variant into its color token and
 * then into concrete colors. Both line-height parsers use the same rules: a trailing percent sign
 * divides by 100, and blank, unparsable or non-finite input falls back to 1.3. Failures are
 * logged, never thrown. The Compose version also picks a unit, em below 5 and sp otherwise, while
 * the Float version returns the bare number. Button lookup takes two steps: the variant selects a
 * token, and resolveButtonColors reads whichever optional color interfaces that token implements.
 */
package com.ixleto.android.theme

import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.models.UITokens

object ThemeUtils {
  /**
   * Examples: "130%" gives 1.3.em, "1.3" gives 1.3.em and "24" gives 24.sp. "abc%" logs and gives
   * 1.3.em, while "abc" or "" reach the fallback at the end without logging.
   */
  fun calculateComposeLineHeight(lineHeight: String): TextUnit {
    try {
      if (lineHeight.isNotBlank()) {
        if (lineHeight.endsWith('%')) {
          val multiplier = lineHeight.removeSuffix("%").toFloatOrNull()
          if (multiplier != null &&
            multiplier.isFinite()
          ) {
            return (multiplier / 100f).em
          } else {
            Log.e("AppThemeCompose.kt", "Failed to convert lineHeight to Float: $lineHeight")
            return (1.3f).em
          }
        } else {
          val absoluteValue = lineHeight.toFloatOrNull()
          if (absoluteValue != null && absoluteValue.isFinite()) {
            if (absoluteValue < 5f) {
              // treat as multiplier (e.g. "1.3")
              return absoluteValue.em
            } else {
              // treat as absolute sp (e.g. "25")
              return absoluteValue.sp
            }
          }
        }
      }
    } catch (e: Exception) {
      Log.e("ThemeUtils", "Exception parsing lineheight: $lineHeight $e")
    }
    return (1.3f).em // fallback
  }
    /**
     * Parses like calculateComposeLineHeight but keeps no unit: "130%" gives 1.3 and "24" gives
     * 24, so a caller must check the raw string to tell a percent from a plain number.
     */
    fun calculateFloatLineHeight(lineHeight: String): Float {
        try {
            if (lineHeight.isNotBlank()) {
                if (lineHeight.endsWith('%')) {
                    val multiplier = lineHeight.removeSuffix("%").toFloatOrNull()
                    if (multiplier != null && multiplier.isFinite()) {
                        return (multiplier / 100f)
                    } else {
                        Log.e("ThemeUtils.kt", "Failed to convert lineHeight to Float: $lineHeight")
                        return (1.3f)
                    }
                } else {
                    val value = lineHeight.toFloatOrNull()
                    if (value != null && value.isFinite()) {
                        return (value)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ThemeUtils", "Exception parsing lineheight: $lineHeight $e")
        }
        return (1.3f) // fallback
    }
    fun mapButtonEnumToButtonToken(style: ThemeButtonVariant, buttons: UITokens.Buttons): UITokens.Buttons.ButtonTextColorTokensInterface {
        // The when is an expression over an enum, so it must cover every variant; a new
        // ThemeButtonVariant fails to compile until it gets a branch here.
        val buttonToken = when (style) {
            ThemeButtonVariant.primary -> buttons.primary
            ThemeButtonVariant.primaryInverse -> buttons.primaryInverse
            ThemeButtonVariant.secondary -> buttons.secondary
            ThemeButtonVariant.secondaryInverse -> buttons.secondaryInverse
            ThemeButtonVariant.tertiary -> buttons.tertiary
            ThemeButtonVariant.tertiaryInverse -> buttons.tertiaryInverse
            ThemeButtonVariant.quaternary -> buttons.quaternary
            ThemeButtonVariant.quaternaryInverse -> buttons.quaternaryInverse
            ThemeButtonVariant.disabled -> buttons.disabled
            ThemeButtonVariant.disabledInverse -> buttons.disabledInverse
        }
        return buttonToken
    }
    fun resolveButtonColors(token: UITokens.Buttons.ButtonTextColorTokensInterface): ResolvedButtonColors {
        // Each optional color falls back through a safe cast: no background interface gives
        // transparent, and no pressed or border interface gives null, which the view code reads as
        // no pressed state or no stroke.
        return ResolvedButtonColors(
            background = (token as? UITokens.Buttons.ButtonBackgroundColorTokensInterface)?.background ?: Color.Transparent,
            pressed = (token as? UITokens.Buttons.PressedButtonColorTokensInterface)?.backgroundPressed,
            border  = (token as? UITokens.Buttons.ButtonBorderColorTokensInterface)?.border,
            text    = token.text
        )
    }
    data class ResolvedButtonColors(
        val background: Color,
        val pressed: Color?,
        val border: Color?,
        val text: Color
    )

}
