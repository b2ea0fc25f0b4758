package com.ixleto.android.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.ixleto.android.ui.theme.colors.ColorTokenViewModel
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.components.ComponentTokenViewModel
import com.ixleto.android.ui.theme.components.LocalBadgeComponent
import com.ixleto.android.ui.theme.components.LocalButtonComponent
import com.ixleto.android.ui.theme.dimensions.DimensionTokenViewModel
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.dimensions.LocalElevation
import com.ixleto.android.ui.theme.dimensions.LocalGrid
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.dimensions.LocalShape
import com.ixleto.android.ui.theme.dimensions.LocalSize
import com.ixleto.android.ui.theme.dimensions.components.Shape
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.ui.theme.typography.TypographyTokenViewModel
import kotlinx.coroutines.runBlocking
import org.koin.compose.getKoin
import org.koin.core.parameter.parametersOf

/**
 * Wraps [themedContent] in the design tokens of [theme] (the stored theme when null): colours,
 * typography, padding, size, content gap, elevation, grid, shape and the button and badge
 * component sizes, each read from the token view models of the Koin token modules, plus a
 * Material 3 colour scheme: light unless [darkTheme] (callers pass isSystemInDarkTheme() to follow
 * the device), the device's dynamic scheme on Android 12+ when [dynamicColor].
 */
@Composable
fun AppTheme(
    theme: AlaskaThemes? = null,
    darkTheme: Boolean = false,
    dynamicColor: Boolean = false,
    themedContent: @Composable () -> Unit,
) {
    val koin = getKoin()
    // The stored-theme read never suspends (one preference read), so blocking costs nothing.
    val alaskaTheme = remember(theme) {
        theme ?: runBlocking { koin.get<ThemeManagerRepository>().getAlaskaTheme() }
    }
    // Each view model maps its token file while it is built, so the values are ready here.
    val colors = remember(alaskaTheme) {
        koin.get<ColorTokenViewModel> { parametersOf(alaskaTheme) }.getColors()
    }
    val typography = remember(alaskaTheme) {
        koin.get<TypographyTokenViewModel> { parametersOf(alaskaTheme) }.getTypography()
    }
    val dimensions = remember(alaskaTheme) {
        koin.get<DimensionTokenViewModel> { parametersOf(alaskaTheme) }.dimensions
    }
    val components = remember(alaskaTheme) {
        koin.get<ComponentTokenViewModel> { parametersOf(alaskaTheme) }.getComponents()
    }

    val context = LocalContext.current
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }

    CompositionLocalProvider(
        LocalColors provides colors,
        AlaskaLocalTypography provides typography,
        LocalPadding provides dimensions.padding,
        LocalSize provides dimensions.size,
        LocalContentGap provides dimensions.contentGap,
        LocalElevation provides dimensions.elevation,
        LocalGrid provides dimensions.grid,
        LocalShape provides Shape(cornerRadius100 = dimensions.size.dsSizeBorderRadiusDefault),
        LocalButtonComponent provides components.buttonComponent,
        LocalBadgeComponent provides components.badgeComponent,
    ) {
        MaterialTheme(colorScheme = colorScheme, content = themedContent)
    }
}
