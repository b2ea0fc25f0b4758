package com.ixleto.android.views.newhomescreen

import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.dimensions.localSize

/**
 * Back arrow icon for the top-level header.
 */
val TopLevelHeaderBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back",
        modifier =  Modifier.width(localSize.current.dsSizeIconMd),
        tint = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse)
    )
}
