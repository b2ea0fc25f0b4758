/*
 * Sends bag tracking and bag route lookups as JSON POST requests through the network queue. Both
 * public suspend functions switch to the injected dispatcher and then call one shared post helper,
 * which differs between them only by path. Neither function returns the reply. Success and failure
 * go to whichever callback is registered through subscribe when the reply arrives.
 */
package com.ixleto.android.repository.bagtracking

import com.ixleto.android.core.network.requests.GetBagTrackingRequest
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * This repository is for bag tracking requests
 */
class BagTrackingRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher
) : BaseRepositoryImpl(volleyServiceManager), BagTrackingRepository {
    /**
     * Each path begins with a slash and is appended directly to serverUrl.
     */
    companion object {
        private const val POST_GET_BAG_TRACKING =
            "/bagtracking/reservations/bags"
        private const val POST_BAG_TRACKING_ROUTES =
            "/bagtracking/reservations/bagroutes"
    }

    override suspend fun getBagTracking(getBagTrackingRequest: GetBagTrackingRequest) {
        // Only building and queueing the request happen on the dispatcher. The reply is not
        // awaited here, because it reaches the callback lambdas later.
        withContext(dispatcher) {
            fetchBagTracking(getBagTrackingRequest)
        }
    }

    override suspend fun getBagRoutes(getBagTrackingRequest: GetBagTrackingRequest) {
        withContext(dispatcher) {
            fetchBagRoutes(getBagTrackingRequest)
        }
    }

    private fun fetchBagTracking(getBagTrackingRequest: GetBagTrackingRequest) =
        post(POST_GET_BAG_TRACKING, getBagTrackingRequest)

    private fun fetchBagRoutes(getBagTrackingRequest: GetBagTrackingRequest) =
        post(POST_BAG_TRACKING_ROUTES, getBagTrackingRequest)

    /**
     * Posts the request as JSON; the subscribed callback gets the JSON reply (read as
     * GetBagTrackingResponse or GetBagRoutingResponse by the view model) or the Volley error.
     */
    private fun post(path: String, getBagTrackingRequest: GetBagTrackingRequest) {
        // Serializes the request to a JSON string and parses it back to get a JsonObject body. The
        // cast throws if the request serializes to anything other than a JSON object.
        val jsonBody = JsonParser.parseString(Gson().toJson(getBagTrackingRequest)) as JsonObject
        // The callback is looked up only when the reply arrives, so a reply that comes after
        // unsubscribe is dropped. Both endpoints report to the same callback.
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            serverUrl + path,
            JsonObject::class.java,
            requestHeader,
            jsonBody,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }
}
