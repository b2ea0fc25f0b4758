/*
 * Selector lambda that returns the status error color from a given color token set.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import com.ixleto.android.theme.models.BasicTokens

internal val ErrorBadgeColor: (BasicTokens.ColorTokens) -> Color = {
    it.status.error
}
