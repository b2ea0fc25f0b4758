/*
 * Offers Java-friendly and property access to the theme data that ThemeService holds through Koin.
 * Each getter re-reads the service on every access, so values follow theme changes.
 */
package com.ixleto.android.theme

import android.content.Context
import android.graphics.Typeface
import com.ixleto.android.theme.constants.TypographyStyle
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import java.util.function.Consumer
import kotlin.jvm.JvmStatic

object ThemeHelper {

    /**
     * The action runs only when colors are present; with no colors it returns silently.
     */
    @JvmStatic
    fun withThemeColors(action: Consumer<BasicTokens.ColorTokens>) {
        (KoinHelper.themeService.colors ?: return).also { action.accept(it) }
    }

    /**
     * Same null-skip rule as withThemeColors, applied to button colors.
     */
    @JvmStatic
    fun withButtonColors(action: Consumer<UITokens.Buttons>) {
        (KoinHelper.themeService.uiButtonColors ?: return). also { action.accept(it) }
    }

    @JvmStatic
    fun getTypeface(context: Context, style: TypographyStyle): Typeface? {
        return getTypefaceForStyle(context, style)
    }

    val colors: BasicTokens.ColorTokens?
        get() = KoinHelper.themeService.colors

    /**
     * This is null when no current theme is set.
     */
    val typography: BasicTokens.TypographyTokens?
        get() = KoinHelper.themeService.currentThemeValue?.basicTokens?.typography

    val asTheme: AppTheme?
        get() = KoinHelper.themeService?.asTheme

    val haTheme: AppTheme?
        get() = KoinHelper.themeService?.haTheme
}
