/*
 * Defines the light and dark color palettes for the Excursion theme as two AppColor values built
 * from shared color constants.
 */
package com.ixleto.android.ui.theme.excursion

import com.ixleto.android.ui.components.colorExcursionBlue400
import com.ixleto.android.ui.components.colorExcursionBlue800
import com.ixleto.android.ui.components.colorExcursionBlue900
import com.ixleto.android.ui.components.colorExcursionGreen600
import com.ixleto.android.ui.components.colorExcursionGrey100
import com.ixleto.android.ui.components.colorExcursionGrey900
import com.ixleto.android.ui.components.colorTransparent
import com.ixleto.android.ui.components.colorWhite
import com.ixleto.android.ui.theme.AppColor

/**
 * In the light palette most roles, including onPrimary, contentColor and errorColor, use the same
 * Blue800 as primary, while container and placeholder are transparent.
 */
val ExcursionLightColors = AppColor(
    primary = colorExcursionBlue800,
    onPrimary = colorExcursionBlue800,
    secondary = colorExcursionGreen600,
    onSecondary = colorExcursionBlue400,
    tertiary = colorExcursionBlue800,
    onTertiary = colorWhite,
    container = colorTransparent,
    onHeaderClassic = colorExcursionBlue800,
    contentColor = colorExcursionBlue800,
    placeholder = colorTransparent,
    errorColor = colorExcursionBlue800
)

/**
 * The dark palette pairs a Grey100 primary with white onPrimary, and the header, content and error
 * roles switch to the Green600 used for tertiary.
 */
val ExcursionDarkColors = AppColor(
    primary = colorExcursionGrey100,
    onPrimary = colorWhite,
    secondary = colorExcursionBlue800,
    onSecondary = colorExcursionBlue900,
    tertiary = colorExcursionGreen600,
    onTertiary = colorExcursionGrey900,
    container = colorTransparent,
    onHeaderClassic = colorExcursionGreen600,
    contentColor = colorExcursionGreen600,
    placeholder = colorTransparent,
    errorColor = colorExcursionGreen600
)
