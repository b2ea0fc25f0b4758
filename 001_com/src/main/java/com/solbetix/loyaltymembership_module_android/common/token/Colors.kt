package com.solbetix.loyaltymembership_module_android.common.token

import androidx.compose.ui.graphics.Color

val SurfaceDefault = Color(0xFFffffff)
val BrandPrimary = Color(0xFF101D2C)
val BrandSecondary = Color(0xFFC7D6E5)
val BrandTertiary = Color(0xFFFAF9F5)

/**
 * Semantic tokens alias brand values, so editing a brand color changes every alias.
 */
val SurfaceInverse = BrandPrimary
val SurfaceNeutralSubtle = BrandTertiary
val SurfaceAccent1 = BrandSecondary

val BorderSubtle = Color(0xFFE9E6D9)
val BorderInverse = SurfaceDefault
val BorderBrand = SurfaceInverse

/**
 * Resolves via BorderBrand and SurfaceInverse to BrandPrimary.
 */
val TextIconDefault = BorderBrand

val TextIconInverse = SurfaceNeutralSubtle
val TextIconMuted = Color(0xFF6A717C)

val TextIconDisabled = Color(0xFFDDDDDD)

val StatusErrorSubtle = Color(0xFFF9A4A8)

val BrandGold = Color(0xFFFBDC7A)
val BrandSilver = Color(0xFFE4E9EC)
val BrandPlatinum = Color(0xFFBCB8A4)
val BrandTitanium = Color(0xFF282828)

val IconPrimaryDefault = Color(0xFF626B79)
