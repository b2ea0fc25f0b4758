/*
 * Builds the classic AppTypography by mapping each type role to a ClassicTextStyle entry.
 */
package com.ixleto.android.ui.theme.classic

import com.ixleto.android.ui.components.ClassicTextStyle
import com.ixleto.android.ui.theme.AppTypography

/**
 * Both bodyXSmall and bodyXXSmall take ClassicTextStyle.bodySmall, so those two roles render
 * identically in this theme.
 */
val ClassicTypography = AppTypography(
    display = ClassicTextStyle.display,
    title1 = ClassicTextStyle.title1,
    title2 = ClassicTextStyle.title2,
    subtitle = ClassicTextStyle.subtitle,
    headline = ClassicTextStyle.headline,
    subhead = ClassicTextStyle.subhead,
    bodyLarge = ClassicTextStyle.bodyLarge,
    body = ClassicTextStyle.body,
    bodyXSmall = ClassicTextStyle.bodySmall,
    bodyXXSmall = ClassicTextStyle.bodySmall
)
