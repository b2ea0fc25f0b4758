/*
 * Selector lambda that returns the status success color from a given color token set.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import com.ixleto.android.theme.models.BasicTokens

internal val SuccessBadgeColor: (BasicTokens.ColorTokens) -> Color = {
    it.status.success
}
