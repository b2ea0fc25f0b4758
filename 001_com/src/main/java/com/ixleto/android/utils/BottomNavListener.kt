/*
 * A single-method callback that reports whether bottom navigation should be shown or hidden.
 */
package com.ixleto.android.utils

fun interface BottomNavListener {
    fun onBottomNavVisibilityChanged(visible: Boolean)
}
