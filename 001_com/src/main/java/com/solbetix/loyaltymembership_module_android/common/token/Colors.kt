/*
 * Defines shared Compose colors as top-level values: a few raw hex colors, plus semantic tokens
 * assigned from the brand colors, so changing a brand color carries over to every token that
 * points at it.
 */
package com.solbetix.loyaltymembership_module_android.common.token

import androidx.compose.ui.graphics.Color

val surfaceDefault = Color(0xFFffffff)
val brandPrimary = Color(0xFF101D2C)
val brandSecondary = Color(0xFFC7D6E5)
val brandTertiary = Color(0xFFFAF9F5)

val surfaceInverse = brandPrimary
val surfaceNeutralSubtle = brandTertiary
val surfaceAccent1 = brandSecondary

val borderSubtle = Color(0xFFE9E6D9)
val borderInverse = surfaceDefault
val borderBrand = surfaceInverse

/**
 * Resolves via borderBrand and surfaceInverse to brandPrimary.
 */
val textIconDefault = borderBrand

/**
 * Inverse text resolves through surfaceNeutralSubtle to brandTertiary.
 */
val textIconInverse = surfaceNeutralSubtle
val textIconMuted = Color(0xFF6A717C)

val textIconDisabled = Color(0xFFDDDDDD)

val statusErrorSubtle = Color(0xFFF9A4A8)

val BrandGold = Color(0xFFFBDC7A)
val BrandSilver = Color(0xFFE4E9EC)
val BrandPlatinum = Color(0xFFBCB8A4)
val BrandTitanium = Color(0xFF282828)

val iconPrimaryDefault = Color(0xFF626B79)
