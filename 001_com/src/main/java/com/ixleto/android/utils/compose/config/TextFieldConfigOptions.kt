/*
 * Groups the settings for one text field: read-only and enabled flags, text style, optional string
 * and drawable resource ids, and a horizontal offset.
 */
package com.ixleto.android.utils.compose.config

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body

/**
 * All fields are read-only, and offsetX defaults to the negative of Dimensions.Padding.S.
 */
data class TextFieldConfigOptions(
    val offsetX: Dp = -Dimensions.Padding.S,
    val readOnly: Boolean = false,
    val enabled: Boolean = true,
    val textStyle: TextStyle = body,
    @StringRes val descriptionId: Int? = null,
    @DrawableRes val iconId: Int? = null,
    @StringRes val iconDescriptionId: Int? = null
)
