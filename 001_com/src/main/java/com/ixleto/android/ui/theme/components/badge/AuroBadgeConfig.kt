package com.ixleto.android.ui.theme.components.badge

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Internal to the module, and its fields are vars, so instances can change after creation.
 */
internal data class AuroBadgeConfig(
    var horizontalPadding: Dp,
    var verticalPadding: Dp,
    var horizontalGap: Dp,
    var cornerRadius: Dp,
    var backgroundColor: Color,
    var borderColor: Color,
    var textColor: Color,
    var textStyle: TextStyle
)
