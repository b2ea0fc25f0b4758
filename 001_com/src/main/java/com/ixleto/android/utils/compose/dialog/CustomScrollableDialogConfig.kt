/*
 * Holds the settings for a scrollable custom dialog: optional colour, elevation, shape, title and
 * negative-button label, plus window properties and the composable body.
 */
package com.ixleto.android.utils.compose.dialog

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Only content is required. The nullable fields default to null, onNegativeAction does nothing,
 * and modifier fills the width with padding taken from Dimensions.
 */
data class CustomScrollableDialogConfig(
    @ColorRes val colorId: Int? = null,
    val elevationDp: Dp? = null,
    val shape: RoundedCornerShape? = null,
    @StringRes val titleId: Int? = null,
    val onNegativeAction: () -> Unit = {},
    @StringRes val negativeActionLabelId: Int? = null,
    val dialogProperties: DialogProperties? = null,
    val content: @Composable () -> Unit,
    val modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = Dimensions.Padding.S, vertical = Dimensions.Padding.XXS)
)
