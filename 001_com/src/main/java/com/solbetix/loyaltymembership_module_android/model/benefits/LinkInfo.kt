/*
 * Holds a link's text, tag and color, which defaults to the brandPrimary token.
 */
package com.solbetix.loyaltymembership_module_android.model.benefits

import androidx.compose.ui.graphics.Color
import com.solbetix.loyaltymembership_module_android.common.token.brandPrimary

data class LinkInfo(
    val text: String,
    val tag: String,
    val linkColor: Color = brandPrimary
)
