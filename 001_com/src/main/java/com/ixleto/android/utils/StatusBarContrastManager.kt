package com.ixleto.android.utils

import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

/**
 * Utility class to manage status bar contrast based on header background color.
 * 
 * This class provides a centralized way to calculate and apply appropriate status bar
 * colors (light or dark text/icons) based on the luminance of the header background.
 * 
 */
object StatusBarContrastManager {
    
    // Luminance threshold for determining light vs dark content
    // Colors with luminance >= this threshold are considered "light" and get dark status bar content
    private const val LUMINANCE_THRESHOLD = 0.4
    
    /**
     * Applies appropriate status bar contrast based on header background color.
     * 
     * This method calculates the luminance of the provided header background color
     * and sets the status bar content (text and icons) to either light or dark
     * to ensure optimal contrast and readability.
     * 
     * @param window The window to apply status bar contrast to
     * @param headerBackgroundColor The background color of the header to analyze
     */
    fun applyStatusBarContrast(window: Window, headerBackgroundColor: Color) {
        // Relative luminance runs from 0.0 (black) to 1.0 (white). White scores 1.0 and passes the
        // threshold.
        val luminance = ColorUtils.calculateLuminance(headerBackgroundColor.toArgb())
        
        // Determine if we should use light or dark status bar content
        val shouldUseLightStatusBarContent = luminance >= LUMINANCE_THRESHOLD
        
        // Apply the status bar appearance
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // True requests a light status bar appearance, which draws dark icons and text over a
        // bright header.
        windowInsetsController.isAppearanceLightStatusBars = shouldUseLightStatusBarContent
    }
}
