/*
 * Sends Airship subscription requests through Volley. Each public suspend method switches to the
 * injected dispatcher, and a private block then builds a GsonRequest against serverUrl plus a
 * fixed path and hands it to networkQueue. Neither method waits for the reply. The success or
 * error listener passes it to the base repository's operation callback, and nothing is delivered
 * when that callback is null.
 */
package com.ixleto.android.repository.airship

import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.airship.SubscriptionRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AirshipRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue, private val dispatcher: CoroutineDispatcher
) : AirshipRepository, BaseRepositoryImpl(volleyServiceManager) {

    companion object {
        /**
         * Both paths are appended to serverUrl; the GET path also gets the channel id as a further
         * segment.
         */
        private const val POST_SUBSCRIPTION = "/airship/subscriptionLists"
        private const val GET_SUBSCRIPTIONS =
            "/airship/channelSubscriptions"
    }
    /**
     * Returns Unit once the request is queued; the server's answer reaches only the operation
     * callback.
     */
    override suspend fun postChannelSubscription(subscriptionRequest: SubscriptionRequest) =
        withContext(dispatcher) {
            postChannelSubscriptionBlock(subscriptionRequest)
        }

    override suspend fun getChannelSubscriptions(channelId: String) =
        withContext(dispatcher) {
            getChannelSubscriptionsBlock(channelId)
        }

    /**
     * Posts the channel id, the subscription list id and the action (subscribe or unsubscribe);
     * the subscribed callback gets the answer or the Volley error.
     */
    private fun postChannelSubscriptionBlock(subscriptionRequest: SubscriptionRequest) {
        // The model is serialized to a JSON string and parsed back, because GsonRequest is given a
        // JsonObject body here; the response is read as a plain JsonObject.
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            serverUrl + POST_SUBSCRIPTION,
            JsonObject::class.java,
            requestHeader,
            JsonParser.parseString(Gson().toJson(subscriptionRequest)).asJsonObject,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }

    /**
     * Asks for the subscription lists of the channel; the subscribed callback gets the answer as
     * JSON ({"channel":{"subscriptions":[...]}}) or the Volley error.
     */
    private fun getChannelSubscriptionsBlock(channelId: String) {
        // With channelId "abc" the URL is serverUrl + "/airship/channelSubscriptions/abc"; the id
        // is placed as given and the request has no body.
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.GET,
            "$serverUrl$GET_SUBSCRIPTIONS/$channelId",
            JsonObject::class.java,
            requestHeader,
            null,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }
}
