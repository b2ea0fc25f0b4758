/*
 * Data for an info pill: icon, label and value are required, while the other three fields have
 * defaults.
 */
package com.ixleto.android.booking

import androidx.compose.ui.graphics.painter.Painter

data class InfoPillState(
    val icon: Painter,
    val label: String,
    val value: String,
    val contentDescription: String? = null,
    val isClickable: Boolean = false,
    val errorA11yText: String? = null
)
