/*
 * Maps the Excursion text styles onto the AppTypography roles used by the Excursion theme.
 */
package com.ixleto.android.ui.theme.excursion

import com.ixleto.android.ui.components.ExcursionTextStyle
import com.ixleto.android.ui.theme.AppTypography

/**
 * headingDisplay reuses the h1 style, and h3Light and h3Book take body styles instead of heading
 * styles.
 */
val ExcursionTypography = AppTypography(
    h1 = ExcursionTextStyle.excursionH1,
    headingDisplay = ExcursionTextStyle.excursionH1,
    h2 = ExcursionTextStyle.excursionH2,
    h3 = ExcursionTextStyle.excursionH3,
    h4 = ExcursionTextStyle.excursionH4,
    h5 = ExcursionTextStyle.excursionH5,
    h6 = ExcursionTextStyle.excursionH6,
    h3Light = ExcursionTextStyle.excursionB1Light,
    h3Book = ExcursionTextStyle.excursionB2Book,
    body5 = ExcursionTextStyle.excursionBodySmall
)
