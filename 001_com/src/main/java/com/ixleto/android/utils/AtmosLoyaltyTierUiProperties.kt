/*
 * Holds a tier's icon and label resource IDs, plus two optional label-color values that default to
 * null.
 */
package com.ixleto.android.utils

import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier

data class AtmosLoyaltyTierUiProperties (
    val iconDrawable: Int,
    val labelId: Int,
    val oneWorldLabelColorText: Int? = null,
    val oneWorldLabelColorToken: ColorTokenIdentifier? = null
)
