/*
 * Selector lambda returning the inverse text-and-icon token, matching the Error and Success text
 * selectors.
 */
package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import com.ixleto.android.theme.models.BasicTokens

internal val InfoBadgeTextColor: (BasicTokens.ColorTokens) -> Color = { it.textAndIcon.inverse }
