package com.ixleto.android.booking.utilities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState

import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens

import org.koin.compose.currentKoinScope

/**
 * Current basic color tokens for the active ThemeService palette.
 */
@Composable
fun currentThemeColors(
    themeService: ThemeService = currentKoinScope().run {
        // Remembered per Koin scope, so the service is looked up once per scope, not on every
        // recomposition. collectAsState recomposes callers when the theme changes.
        remember(this) { get<ThemeService>() }
    },
): BasicTokens.ColorTokens =
    themeService.currentTheme.collectAsState().value.basicTokens.color

/**
 * Current basic typography tokens for the active theme.
 */
@Composable
fun currentThemeTypography(
    themeService: ThemeService = currentKoinScope().run {
        // Same per-scope lookup as currentThemeColors.
        remember(this) { get<ThemeService>() }
    },
): BasicTokens.TypographyTokens =
    themeService.currentTheme.collectAsState().value.basicTokens.typography

/**
 * Current UI tokens for the active theme.
 */
@Composable
fun currentThemeUiColors(
    themeService: ThemeService = currentKoinScope().run {
        // Same per-scope lookup as currentThemeColors.
        remember(this) { get<ThemeService>() }
    },
): UITokens =
    themeService.currentTheme.collectAsState().value.uiTokens
