/*
 * Optional tier label color, given as a raw Int or a color token, with both null by default.
 */
package com.ixleto.android.utils

import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier

data class OneWorldTierProperties(
    val oneWorldLabelColorText: Int? = null,
    val oneWorldLabelColorToken: ColorTokenIdentifier? = null
)
