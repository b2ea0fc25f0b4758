@file:JvmName("StatusBarContrastManagerKt")

package com.ixleto.android.utils

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView

/**
 * A Composable that automatically applies appropriate status bar contrast based on header background color.
 * 
 * This composable should be placed in the Activity's setContent {} block to ensure
 * it has access to the Activity context and can properly apply status bar styling.
 * 
 */
@Composable
fun StatusBarEffect(headerBackgroundColor: Color) {
    val view = LocalView.current
    
    // Avoid side effects in preview mode
    if (view.isInEditMode) return
    
    // Get the Activity context safely
    val activity = view.context as? Activity ?: return
    
    // Re-runs only when the color changes, not on every recomposition.
    LaunchedEffect(headerBackgroundColor) {
        // If the view is not currently shown, the status bar is left unchanged for this color.
        if (!view.isShown) return@LaunchedEffect
        
        // Apply status bar contrast using the dedicated utility
        StatusBarContrastManager.applyStatusBarContrast(
            window = activity.window,
            headerBackgroundColor = headerBackgroundColor
        )
    }
}
