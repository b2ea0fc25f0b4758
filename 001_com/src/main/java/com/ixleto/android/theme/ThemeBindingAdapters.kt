/*
 * Data-binding adapters that let XML layouts style a TextView from theme typography and button
 * tokens. Each adapter resolves which theme to use: an explicit themeCode attribute selects a
 * named theme, and without it the currently active theme applies. Because requireAll is false, any
 * subset of the listed attributes can trigger an adapter, and attributes left out arrive as null.
 */
package com.ixleto.android.theme

import android.util.Log
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.ixleto.android.theme.constants.ThemeButtonVariant
import com.ixleto.android.theme.constants.TypographyStyle
import kotlin.jvm.JvmStatic

object ThemeBindingAdapters {

    /**
     * Applies a typography token, using the given theme code when provided and the current theme otherwise.
     */
    @JvmStatic
    @BindingAdapter(value = ["app:typographyToken", "app:themeCode", ], requireAll = false)
    fun bindTypography(view: TextView, tokenName: TypographyStyle?, themeCode: String? = null) {
        // A null token applies nothing at all. When themeCode is set, the token is applied for
        // that named theme; when it is absent, the current theme's typography is used.
        tokenName?.let {token ->
            themeCode?.let { theme ->
                view.applyTypographyForTheme(tokenName, themeCode)
            } ?: view.applyCurrentThemeTypography(tokenName)
        }
    }

    @JvmStatic
    @BindingAdapter(
        value = [
            "app:buttonToken",                 // required when using this adapter
            "app:themeCode",                   // optional; overrides current theme when provided
            "app:buttonCornerRadiusDp",        // optional
            "app:buttonBorderWidthDp",         // optional
            "app:buttonHorizontalPaddingDp",   // optional
            "app:buttonVerticalPaddingDp"      // optional
        ],
        requireAll = false
    )
    /**
     * Optional dimension attributes pass through unchanged, so a null value is left for the
     * applying extension to handle.
     */
    fun bindButton(
        view: TextView,
        tokenNameString: String,
        themeCode: String? = null,
        cornerRadiusDp: Float? = null,
        borderWidthDp: Float? = null,
        horizontalPaddingDp: Float? = null,
        verticalPaddingDp: Float? = null
    ) {
        // The lookup is case-insensitive, so "PRIMARY" or "Primary" both resolve to primary.
        val tokenName = try {
            ThemeButtonVariant.entries.find { it.name.equals(tokenNameString, ignoreCase = true) }
                ?: throw IllegalArgumentException("Invalid ThemeButtonVariant: $tokenNameString")
        } catch (e: Exception) {
            // An unknown name is logged rather than thrown, so a layout typo still renders a
            // button styled as primary.
            Log.e("ViewExtensions", "Failed to assign xml button theme. Exception: $e")
            ThemeButtonVariant.primary
        }

        // A non-null themeCode styles the button for that theme; otherwise it falls back to the
        // current theme with the same dimensions.
        themeCode?.let {theme ->
            view.applyThemeToButton(
                style = tokenName,
                themeCode = themeCode,
                borderWidthDp = borderWidthDp,
                cornerRadiusDp = cornerRadiusDp,
                horizontalPaddingDp = horizontalPaddingDp,
                verticalPaddingDp = verticalPaddingDp
            )
        } ?:  run {
            view.applyCurrentThemeToButton(
                style = tokenName,
                borderWidthDp = borderWidthDp,
                cornerRadiusDp = cornerRadiusDp,
                horizontalPaddingDp = horizontalPaddingDp,
                verticalPaddingDp = verticalPaddingDp
            )
        }
    }
}
