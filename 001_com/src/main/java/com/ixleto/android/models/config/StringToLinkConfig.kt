/*
 * Holds link text, its Compose color (unspecified by default) and an underline flag (on by
 * default).
 */
package com.ixleto.android.models.config

import androidx.compose.ui.graphics.Color

data class StringToLinkConfig(
    val stringToLink: String,
    val stringToLinkColor: Color = Color.Unspecified,
    val isLinkUnderlined: Boolean = true
)
