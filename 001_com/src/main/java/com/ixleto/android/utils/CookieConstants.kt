package com.ixleto.android.utils

/**
 * Constants useful for cookies.
 */
object CookieConstants {
    const val COOKIE_KEY = "cookie"
    const val TIME_KEY = "cookie_time"

    /**
     * 20 × 60 × 1000 = 1,200,000 ms; stored as Int, not Long.
     */
    const val EXPIRATION_TIME = 1200000 // 20 mins in milliseconds
}
