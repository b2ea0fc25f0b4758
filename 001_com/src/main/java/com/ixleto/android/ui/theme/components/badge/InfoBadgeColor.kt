/*
 * Selector lambda that returns the status info color from a given color token set.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import com.ixleto.android.theme.models.BasicTokens

internal val InfoBadgeColor: (BasicTokens.ColorTokens) -> Color = {
    it.status.info
}
