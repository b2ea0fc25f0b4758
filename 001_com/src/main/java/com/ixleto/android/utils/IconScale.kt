package com.ixleto.android.utils

/**
 * Scale values for icons
 */
object IconScale {
    /**
     * Draws an icon at three quarters of its default size.
     */
    const val SEVENTY_FIVE = 0.75f
    const val DEFAULT_SCALE = 1f
}
