/*
 * Builds the "Display" entry of a lazy list. It passes TypographySampleSection a title and six
 * label-to-style pairs from the theme's display tokens, listed from 2XL down to XS.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.theme.models.AppTheme

@Composable
fun LazyItemScope.DisplayTypographyItem(theme: AppTheme) = TypographySampleSection(
    "Display",
    listOf(
        "Display 2XL" to theme.basicTokens.typography.display2xl,
        "Display XL" to theme.basicTokens.typography.displayXl,
        "Display Lg" to theme.basicTokens.typography.displayLg,
        "Display Md" to theme.basicTokens.typography.displayMd,
        "Display Sm" to theme.basicTokens.typography.displaySm,
        "Display XS" to theme.basicTokens.typography.displayXs
    )
)
