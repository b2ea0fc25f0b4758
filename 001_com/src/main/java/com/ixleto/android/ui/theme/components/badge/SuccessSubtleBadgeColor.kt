/*
 * Selector lambda that returns the status successSubtle color, a separate token from status
 * success.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import com.ixleto.android.theme.models.BasicTokens

internal val SuccessSubtleBadgeColor: (BasicTokens.ColorTokens) -> Color = {
    it.status.successSubtle
}
