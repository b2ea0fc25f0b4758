package com.ixleto.android.utils.extension

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * For edge-to-edge screens: keeps the view's content above the device navigation bar by adding
 * the bar's height to the view's own bottom padding.
 */
fun View.setDeviceBottomNavigationBarInset() {
    val initialBottomPadding = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        view.updatePadding(bottom = initialBottomPadding + navigationBars.bottom)
        insets
    }
}

/**
 * For edge-to-edge screens: moves a toolbar's content below the status bar by adding the bar's
 * height to the toolbar's own top padding.
 */
fun View.setToolbarToStatusBarInset() {
    val initialTopPadding = paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        view.updatePadding(top = initialTopPadding + statusBars.top)
        insets
    }
}
