/*
 * Enumerates typography styles in display, heading, body and accent families, each family declared
 * from its largest size suffix down to its smallest.
 */
package com.ixleto.android.theme.constants

/**
 * All different styles
 */

enum class TypographyStyle {
    /**
     * Ordinals follow declaration order, so reordering entries shifts them.
     */
    display2xl,
    displayXl,
    displayLg,
    displayMd,
    displaySm,
    displayXs,
    headingXl,
    headingLg,
    headingMd,
    headingSm,
    headingXs,
    heading2xs,
    bodyLg,
    bodyDefault,
    bodySm,
    bodyXs,
    body2xs,
    accent2xl,
    accentXl,
    accentLg,
    accentMd,
    accentSm,
    accentXs,
    accent2xs
}
