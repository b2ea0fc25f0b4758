/*
 * Defines the classic theme's light and dark color palettes by assigning shared brand color
 * constants to the same eleven AppColor roles in each.
 */
package com.ixleto.android.ui.theme.classic

import com.ixleto.android.ui.components.colorBrandAtlas400
import com.ixleto.android.ui.components.colorBrandBreeze300
import com.ixleto.android.ui.components.colorBrandGray100
import com.ixleto.android.ui.components.colorBrandGray500
import com.ixleto.android.ui.components.colorBrandMidnight400
import com.ixleto.android.ui.components.colorBrandMidnight500
import com.ixleto.android.ui.components.colorTransparent
import com.ixleto.android.ui.components.colorWhite
import com.ixleto.android.ui.theme.AppColor

/**
 * In the light palette, colorBrandAtlas400 serves strong content, strong icons, teal content and
 * the void structure, while both disabled roles use a gray.
 */
val ClassicLightColors = AppColor(
    disabledContent = colorBrandGray500,
    disabledIcons = colorBrandGray500,
    surfacesBackplane = colorBrandGray100,
    surfacesContainer = colorWhite,
    structuresVoid = colorBrandAtlas400,
    backgroundsInverse = colorWhite,
    backgroundsTransparent = colorTransparent,
    contentStrong = colorBrandAtlas400,
    iconsStrong = colorBrandAtlas400,
    structuresOverlay = colorTransparent,
    contentTeal = colorBrandAtlas400,
)

/**
 * The dark palette swaps these for Breeze and Midnight colors, and its disabled roles use white
 * instead of gray.
 */
val ClassicDarkColors = AppColor(
    disabledContent = colorWhite,
    disabledIcons = colorWhite,
    surfacesBackplane = colorBrandMidnight500,
    surfacesContainer = colorBrandMidnight400,
    structuresVoid = colorBrandBreeze300,
    backgroundsInverse = colorBrandGray500,
    backgroundsTransparent = colorTransparent,
    contentStrong = colorBrandBreeze300,
    iconsStrong = colorBrandBreeze300,
    structuresOverlay = colorTransparent,
    contentTeal = colorBrandBreeze300,
)
