package com.ixleto.android.utils

// Tier status constants
object TierStatus {
    /**
     * Compile-time constant, so it can be used in when branches and annotation arguments.
     */
    const val STANDARD = "STANDARD"
}
