/*
 * Bundles the text, color and style for Compose text, with centered alignment and an empty
 * Modifier as defaults.
 */
package com.ixleto.android.utils.compose.config

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

data class CustomTextConfig(
    var text: String,
    var textColor: Color,
    var textStyle: TextStyle,
    var textAlign: TextAlign = TextAlign.Center,
    var modifier: Modifier = Modifier
)
