/*
 * Selector lambda returning the standard text-and-icon token, unlike the Error, Info and Success
 * selectors.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import com.ixleto.android.theme.models.BasicTokens

internal val StatusBadgeTextColor: (BasicTokens.ColorTokens) -> Color = {
    it.textAndIcon.standard
}
