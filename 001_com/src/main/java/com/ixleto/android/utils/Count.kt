package com.ixleto.android.utils

/**
 * This class represents a singleton responsible for counting values in flows.
 */
object Count {
    /**
     * NONE is -1, below ZERO, so it can mark an absent count.
     */
    const val NONE = -1
    const val ZERO = 0
    const val SINGLE = 1
    const val SINGLE_ID = "1.1"
}
