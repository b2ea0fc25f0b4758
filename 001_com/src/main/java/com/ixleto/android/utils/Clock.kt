package com.ixleto.android.utils

/**
 * Supplies the current time (millis) for time-sensitive logic
 * */
fun interface Clock {
    /**
     * Returns milliseconds; a lambda can supply a fixed time in tests.
     */
    fun now(): Long
}
