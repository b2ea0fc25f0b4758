package com.ixleto.android.utils

/**
 * Alpha values run from 0.0, fully transparent, to 1.0, fully opaque.
 */
object Alpha {

    /**
     * Represents a value with no alpha (completely transparent).
     */
    const val NO_ALPHA = 0.0f

    /**
     * The default alpha value for full opacity.
     */
    const val DEFAULT_ALPHA = 1.0f

    /**
     * The default alpha value at fifty percent 0.5f.
     */
    const val FIFTY_PERCENT = 0.5f

    /**
     * The default alpha value at ninety-five percent 0.95f.
     */
    const val NINETY_FIVE_PERCENT = 0.95f

    /**
     * The default alpha value at thirty percent 0.3f.
     */
    const val THIRTY_PERCENT = 0.3f
}
