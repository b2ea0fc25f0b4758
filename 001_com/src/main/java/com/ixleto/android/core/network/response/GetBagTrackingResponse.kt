/*
 * Wraps a mutable list of tracked bags, empty by default.
 */
package com.ixleto.android.core.network.response

import com.ixleto.android.models.bag_tracking.BagTracking

data class GetBagTrackingResponse(var bags: MutableList<BagTracking> = mutableListOf())
