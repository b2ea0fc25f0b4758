/*
 * Holds the resource ids and text styling for one status badge, using bold small body text unless
 * overridden.
 */
package com.ixleto.android.utils.compose.config

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.ixleto.android.utils.compose.textstyle.bodySmall

/**
 * The border, icon and tint ids may be null, maxLines defaults to no limit, and viewTag is the
 * only field that can change after construction.
 */
data class StatusBadgeConfig(
    val statusStringId: Int,
    val statusStringColorId: Int,
    val borderStrokeColorId: Int? = null,
    val backgroundColorId: Int,
    val textStyle: TextStyle = bodySmall,
    val textFontWeight: FontWeight = FontWeight.Bold,
    val iconId: Int? = null,
    val iconTintId: Int? = null,
    val maxLines: Int = Int.MAX_VALUE,
    var viewTag: String = ""
)
