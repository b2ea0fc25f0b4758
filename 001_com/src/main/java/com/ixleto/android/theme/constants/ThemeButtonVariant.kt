/*
 * Lists button variants, pairing each of five base styles with an inverse.
 */
package com.ixleto.android.theme.constants

enum class ThemeButtonVariant {
    primary, primaryInverse,
    secondary, secondaryInverse,
    tertiary, tertiaryInverse,
    quaternary, quaternaryInverse,
    disabled, disabledInverse
}
