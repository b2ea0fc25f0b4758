package com.ixleto.android.utils

/**
 * Intent extra constants
 */
object IntentExtra {
    const val PASSENGER = "PASSENGER"
    const val TIMATIC_TRIP_DETAILS = "TIMATIC_TRIP_DETAILS"
    const val LAUNCHED_FROM_EDIT = "LAUNCHED_FROM_EDIT"
    /**
     * Equal to IntentData.PASSENGER_ID. Both name one extra, so keep them identical.
     */
    const val PASSENGER_ID = "PASSENGER_ID"

    const val FROM_IDV_SCREEN = "FROM_IDV_SCREEN"
    const val PASSPORT_VERIFICATION_PARAMS = "PASSPORT_VERIFICATION_PARAMS"
    const val SEGMENT_INDEX = "SEGMENT_INDEX"

    // indicating that this is the flow for processing multiple passengers
    const val IS_MULTIPAX_FLOW = "IS_MULTIPAX_FLOW"
}
