/*
 * Holds a composable lambda that draws a 24dp back arrow, mirrored in right-to-left layouts and
 * tinted with the theme's inverse primary text colour.
 */
package com.ixleto.android.views.newhomescreen.booknow

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor

/**
 * It is stored as a composable lambda so callers can pass it as icon content, and its tint is read
 * from LocalColors during composition.
 */
private val backButtonIcon = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        modifier = Modifier.size(24.dp),
        tint = LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse)
    )
}
