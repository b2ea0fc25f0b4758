/*
 * Declares the bag tracking and bag route operations, which take the same request type and return
 * nothing.
 */
package com.ixleto.android.repository.bagtracking

import com.ixleto.android.core.network.requests.GetBagTrackingRequest
import com.ixleto.android.repository.base.BaseRepository

interface BagTrackingRepository : BaseRepository {
    suspend fun getBagTracking(getBagTrackingRequest: GetBagTrackingRequest)
    suspend fun getBagRoutes(getBagTrackingRequest: GetBagTrackingRequest)
}
