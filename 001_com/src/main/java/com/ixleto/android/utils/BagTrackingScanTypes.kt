package com.ixleto.android.utils

/**
 * PREDICTIVE_BAG_SCAN is a prefix of PREDICTIVE_BAG_CAROUSEL and PLAINSIDE_UPLOAD is a prefix of
 * UNHAPPY_PATH_DATA_POINT_2, so prefix matching cannot tell them apart.
 */
object BagTrackingScanTypes {
    /**
     * The default bag tracking scan type.
     * This type is selected when no specific bag tracking logic applies,
     * serving as a fallback or base configuration for bag tracking processes.
     */
    const val BAG_CHECKED = "BCH"

    /**
     * Represents the type of hit for the predictive bag carousel scan.
     */
    const val PREDICTIVE_BAG_CAROUSEL = "PBC25"

    /**
     * Represents the type of hit for a predictive bag scan.
     */
    const val PREDICTIVE_BAG_SCAN = "PBC"

    /**
     * Represents the second unhappy path event type for plainside upload tracking.
     */
    const val UNHAPPY_PATH_DATA_POINT_2 = "PSUX"

    /**
     * Represents the type of hit for a plainside upload (PSU) event.
     * This is used to categorize the type of tracking hit in the plainside upload process.
     */
    const val PLAINSIDE_UPLOAD = "PSU"
}
