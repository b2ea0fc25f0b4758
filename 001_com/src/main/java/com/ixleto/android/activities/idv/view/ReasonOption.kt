package com.ixleto.android.activities.idv.view

/**
 * Enum class to hold ReasonOption option
 */
enum class ReasonOption {
    /**
     * Declaration order sets each ordinal and the values() order, so reordering changes both.
     */
    VACATION, BUSINESS, NONE
}
