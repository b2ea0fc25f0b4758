/*
 * Bundles forty Compose text styles into one immutable value: heading sizes from display down to
 * 300, body sizes from large to 2xs with emphasis variants, and further groups whose names carry
 * "Secondary" or "Primary" prefixes.
 */
package com.ixleto.android.ui.theme.typography

import androidx.compose.ui.text.TextStyle

/**
 * Every parameter defaults to TextStyle.Default, so AlaskaTypography() with no arguments renders
 * every role as unstyled default text, and callers override only the roles they set. Being a data
 * class, it gets equals, hashCode and copy over all forty styles. Two instances are equal only
 * when every style matches, and copy(textBodySm = x) changes one role while keeping the rest. All
 * parameters share the type TextStyle, so a positional argument in the wrong slot still compiles;
 * named arguments keep each style on the intended role.
 */
data class AlaskaTypography(
    val textHeadingDisplayLg: TextStyle = TextStyle.Default,
    val textHeadingDisplay: TextStyle = TextStyle.Default,
    val textHeadingDisplayEmphasis: TextStyle = TextStyle.Default,
    val textHeading800: TextStyle = TextStyle.Default,
    val textHeading700: TextStyle = TextStyle.Default,
    val textHeading600: TextStyle = TextStyle.Default,
    val textHeading500: TextStyle = TextStyle.Default,
    val textHeading400: TextStyle = TextStyle.Default,
    val textHeading300: TextStyle = TextStyle.Default,
    val textBodyLg: TextStyle = TextStyle.Default,
    val textBodyLgEmphasis: TextStyle = TextStyle.Default,
    val textBodyDefault: TextStyle = TextStyle.Default,
    val textBodyDefaultEmphasis: TextStyle = TextStyle.Default,
    val textBodySm: TextStyle = TextStyle.Default,
    val textBodySmEmphasis: TextStyle = TextStyle.Default,
    val textBodyXs: TextStyle = TextStyle.Default,
    val textBodyXsEmphasis: TextStyle = TextStyle.Default,
    val textBody2xs: TextStyle = TextStyle.Default,
    val textBody2xsEmphasis: TextStyle = TextStyle.Default,
    val textBody2xsEmphasisBold: TextStyle = TextStyle.Default,

    val textSecondaryHeadingDisplayLg: TextStyle = TextStyle.Default,
    val textSecondaryHeadingDisplay: TextStyle = TextStyle.Default,
    val textSecondaryHeading800: TextStyle = TextStyle.Default,
    val textSecondaryHeading700: TextStyle = TextStyle.Default,
    val textSecondaryHeading600: TextStyle = TextStyle.Default,
    val textSecondaryHeading500: TextStyle = TextStyle.Default,
    val textSecondaryBodyParagraph: TextStyle = TextStyle.Default,
    val textSecondaryBodyLabel: TextStyle = TextStyle.Default,

    val textPrimaryBodyDefaultEmphasis: TextStyle = TextStyle.Default,
    val textPrimaryBodySmEmphasis: TextStyle = TextStyle.Default,
    val textPrimaryBodyXsEmphasisBold: TextStyle = TextStyle.Default,
    val textPrimaryBodyXsEmphasis: TextStyle = TextStyle.Default,

    val secondaryTextHeadingDisplayLg: TextStyle = TextStyle.Default,
    val secondaryTextHeadingDisplay: TextStyle = TextStyle.Default,
    val secondaryTextHeading800: TextStyle = TextStyle.Default,
    val secondaryTextHeading700: TextStyle = TextStyle.Default,
    val secondaryTextHeading600: TextStyle = TextStyle.Default,
    val secondaryTextHeading500: TextStyle = TextStyle.Default,

    val secondaryTextBodyDefault: TextStyle = TextStyle.Default,
    val secondaryTextBodySm: TextStyle = TextStyle.Default,
)
