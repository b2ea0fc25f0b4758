/*
 * Builds the "Accent" entry of a lazy list by passing TypographySampleSection a section title and
 * seven label-to-style pairs, all read from the given theme's basic typography tokens.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.theme.models.AppTheme

/**
 * Each label is a hand-written string paired with its token, so renaming a token leaves its label
 * unchanged.
 */
@Composable
fun LazyItemScope.AccentTypographyItem(theme: AppTheme) = TypographySampleSection(
    "Accent",
    listOf(
        "Accent 2XL" to theme.basicTokens.typography.accent2xl,
        "Accent XL" to theme.basicTokens.typography.accentXl,
        "Accent Lg" to theme.basicTokens.typography.accentLg,
        "Accent Md" to theme.basicTokens.typography.accentMd,
        "Accent Sm" to theme.basicTokens.typography.accentSm,
        "Accent Xs" to theme.basicTokens.typography.accentXs,
        "Accent 2Xs" to theme.basicTokens.typography.accent2xs
    )
)
