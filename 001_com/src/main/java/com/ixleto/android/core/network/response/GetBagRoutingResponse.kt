/*
 * Wraps a mutable list of bag routings, empty by default.
 */
package com.ixleto.android.core.network.response

import com.ixleto.android.models.bag_tracking.BagRouting

data class GetBagRoutingResponse(var bagRoutings: MutableList<BagRouting> = mutableListOf())
