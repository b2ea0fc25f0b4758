package com.ixleto.android.checkin.enums

/**
 * Enum class that represents Checked Baggage Footer types.
 */
enum class CheckedBagFooterType {
    /**
     * BagTracking.
     */
    BAGTRACKING,

    /**
     * EBT.
     */
    EBT,

    /**
     * Default.
     */
    DEFAULT
}
