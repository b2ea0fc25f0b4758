/*
 * Selector lambda returning the inverse text-and-icon token, as the Info and Success text
 * selectors do.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import com.ixleto.android.theme.models.BasicTokens

internal val ErrorBadgeTextColor: (BasicTokens.ColorTokens) -> Color = { it.textAndIcon.inverse }
