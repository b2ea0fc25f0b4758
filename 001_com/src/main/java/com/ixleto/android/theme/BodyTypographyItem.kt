/*
 * Builds the "Body" entry of a lazy list by passing TypographySampleSection a title and five
 * label-to-style pairs taken from the theme's basic typography tokens.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.theme.models.AppTheme

@Composable
fun LazyItemScope.BodyTypographyItem(theme: AppTheme) = TypographySampleSection(
    "Body",
    listOf(
        "Body Lg" to theme.basicTokens.typography.bodyLg,
        "Body Default" to theme.basicTokens.typography.bodyDefault,
        "Body Sm" to theme.basicTokens.typography.bodySm,
        "Body Xs" to theme.basicTokens.typography.bodyXs,
        "Body 2Xs" to theme.basicTokens.typography.body2xs
    )
)
