/*
 * Bundles an optional text style, text color and button background color, each defaulting to null
 * so callers set only what they need.
 */
package com.ixleto.android.utils.compose.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class DualRebrandButtonConfig(
    val textStyle: TextStyle? = null,
    val textColor: Color? = null,
    val backgroundButtonColor: Color? = null
)
