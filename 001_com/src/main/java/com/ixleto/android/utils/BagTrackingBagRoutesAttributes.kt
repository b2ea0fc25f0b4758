package com.ixleto.android.utils

/**
 * Only the two-flight routing count is named here.
 */
object BagTrackingBagRoutesAttributes {
    /**
     * The number of flights on a two-flight bag routing.
     * */
    const val TWO_FLIGHTS = 2
}
