/*
 * Tag string that identifies the divider in bag tracking.
 */
package com.ixleto.android.utils

object PersonalizedBagTrackingTags {
    const val BAG_TRACKING_DIVIDER = "BagTrackingDividerTag"
}
