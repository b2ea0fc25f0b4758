/*
 * Sends a member's add-to-wallet details to the server and passes the reply to the operation
 * callback held by the base repository. getMembershipPass moves onto the injected dispatcher, and
 * membershipPassRequest then builds and queues a POST. The request body is the AddToWalletRequest
 * serialized by Gson and parsed back into a JsonObject. Nothing is returned, so a caller sees
 * results only through a callback subscribed before the reply arrives.
 */
package com.ixleto.android.repository.digitalmembershipcard

import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DigitalMembershipCardRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    internal val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher,
    private val featureManager: FeatureManager
) : BaseRepositoryImpl(volleyServiceManager), DigitalMembershipCardRepository {

    override suspend fun getMembershipPass(jwt: String, addToWallet: AddToWalletRequest) {
        withContext(dispatcher) {
            membershipPassRequest(jwt, addToWallet)
        }
    }

    /**
     * POSTs the member's card details with the user's JWT. The answer (the wallet pass link) or the
     * error goes to the subscribed callback, read when the answer arrives.
     */
    private fun membershipPassRequest(jwt: String, addToWallet: AddToWalletRequest) {
        // The base headers are copied into a new map before Authorization is added, so the shared
        // requestHeader map stays untouched; a jwt of "abc" becomes "Bearer abc".
        val headers = HashMap(requestHeader).apply { this["Authorization"] = AUTHORIZATION_PREFIX + jwt }
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            serverUrl + ADD_TO_WALLET_URL,
            JsonObject::class.java,
            headers,
            JsonParser.parseString(Gson().toJson(addToWallet)) as JsonObject,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }

    private companion object {
        /**
         * This path is appended to the base repository's serverUrl.
         */
        const val ADD_TO_WALLET_URL = "/mobileservices/airship/membership-wallet-pass"
        const val AUTHORIZATION_PREFIX = "Bearer "
    }
}
