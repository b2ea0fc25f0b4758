/*
 * Holds an optional color for each text, background and button role of the new home screen; every
 * color is null until set.
 */
package com.ixleto.android.viewmodel.newhomescreen

import androidx.compose.ui.graphics.Color

data class NewHomeScreenState(
    val textIconStandard: Color? = null,
    val backgroundStandard: Color? = null,
    val textIconAccent1: Color? = null,
    val textIconMuted: Color? = null,
    val buttonPrimaryBackground: Color? = null,
    val buttonTertiaryBackground: Color? = null,
    val buttonTertiaryText: Color? = null,
    val buttonPrimaryText: Color? = null
)
