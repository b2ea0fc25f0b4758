/*
 * Holds six optional platform colors taken from the app theme; each defaults to null until a theme
 * fills it in.
 */
package com.ixleto.android.viewmodel.travelers

import android.graphics.Color

data class TravelersState(
    val brandingColor: Color? = null,
    val statusSuccess: Color? = null,
    val surfaceAccentMuted: Color? = null,
    val textAndIconColorStandard: Color? = null,
    val textAndIconColorMuted: Color? = null,
    val textAndIconLinkColor: Color? = null
)
