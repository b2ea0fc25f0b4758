package com.ixleto.android.utils

/**
 * Must equal the target string carried in Airship button deep links exactly.
 */
object AirshipDeepLinks {
    /**
     * Navigation target string encoded in Airship button deep links.
     */
    const val TARGET_HOME = "home"
}
