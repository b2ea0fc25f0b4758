/*
 * Opens a URL in a Custom Tab with its title shown and a toolbar color chosen from a feature flag
 * and the theme. openCustomTab builds the color scheme, then the intent, then launches it.
 * getCustomTabToolbarColor falls back to R.color.primary whenever a value is missing or a lookup
 * throws.
 */
package com.ixleto.android.utils

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.ixleto.android.R

fun openCustomTab(
    context: Context,
    url: String,
) {
    val colors =
        CustomTabColorSchemeParams
            .Builder()
            .setToolbarColor(getCustomTabToolbarColor(context))
            .build()
    val customTabsIntent =
        CustomTabsIntent
            .Builder()
            .setDefaultColorSchemeParams(colors)
            .setShowTitle(true)
            .build()
    customTabsIntent.launchUrl(context, Uri.parse(url))
}

private fun getCustomTabToolbarColor(context: Context): Int =
    try {
        when {
            // When the dual brand header flag is off, the primary resource color is used directly.
            !KoinHelper.featureManager.isDualBrandHeaderEnabled() -> {
                ContextCompat.getColor(context, R.color.primary)
            }

            else -> {
                // A null anywhere along the theme color chain falls back to the primary color.
                KoinHelper.themeService.colors
                    ?.surface
                    ?.standard
                    ?.toArgb()
                    ?: ContextCompat.getColor(context, R.color.primary)
            }
        }
    } catch (ignore: Exception) {
        // A thrown exception yields null, and the trailing elvis turns that into the primary
        // color, so failures in the flag or theme lookups do not reach the caller.
        null
    } ?: ContextCompat.getColor(context, R.color.primary)
