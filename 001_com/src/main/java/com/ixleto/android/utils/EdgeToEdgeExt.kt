package com.ixleto.android.utils

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge

/**
 * Enables edge-to-edge display with a dark, transparent status bar style.
 */
fun ComponentActivity.setupEdgeToEdge() {
    // The dark style gives light status bar icons over the transparent bar.
    enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
    )
}
