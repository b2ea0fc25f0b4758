/*
 * Builds the "Heading" entry of a lazy list. It passes TypographySampleSection a title and six
 * label-to-style pairs from the theme's heading tokens, listed from Xl down to 2xs.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.theme.models.AppTheme

@Composable
fun LazyItemScope.HeadingTypographyItem(theme: AppTheme) = TypographySampleSection(
    "Heading",
    listOf(
        "Heading Xl" to theme.basicTokens.typography.headingXl,
        "Heading Lg" to theme.basicTokens.typography.headingLg,
        "Heading Md" to theme.basicTokens.typography.headingMd,
        "Heading Sm" to theme.basicTokens.typography.headingSm,
        "Heading Xs" to theme.basicTokens.typography.headingXs,
        "Heading 2xs" to theme.basicTokens.typography.heading2xs
    )
)
