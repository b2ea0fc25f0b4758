@file:JvmName("LegacyLocalsKt")
@file:Suppress("DEPRECATION")

package com.ixleto.android.ui.theme

/**
 * The names under which screens read the legacy locals; each is the same CompositionLocal object
 * as LegacyLocalColors, LocalDimensions or LocalTypography. LocalColors here is the older name of
 * LegacyLocalColors, not the token palette of ui.theme.colors.
 */
val legacyLocalColors = LegacyLocalColors
val LocalColors = LegacyLocalColors
val localDimensions = LocalDimensions
val localTypography = LocalTypography
