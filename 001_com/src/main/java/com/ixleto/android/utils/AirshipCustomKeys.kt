package com.ixleto.android.utils

/**
 * Key strings must match those sent in Airship payloads exactly.
 */
object AirshipCustomKeys {
    /**
     * Custom key that suppresses trip synchronization.
     */
    const val SUPPRESS_TRIP_SYNC = "suppress_trip_sync"
}
