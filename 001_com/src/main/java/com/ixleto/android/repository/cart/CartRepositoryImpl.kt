/*
 * Sends a cart creation request through a Volley-backed network queue. createCart switches to the
 * injected dispatcher and builds the request there, then returns once createCartRequest has handed
 * it to networkQueue, not when the server replies. The response or error goes to whatever
 * operation callback the base class holds when the reply arrives, so a callback must be set before
 * then or the result is dropped.
 */
package com.ixleto.android.repository.cart

import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.cart.CartRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class CartRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher,
) : BaseRepositoryImpl(volleyServiceManager), CartRepository {

    override suspend fun createCart(cartRequest: CartRequest) {
        withContext(dispatcher) {
            createCartRequest(
                this,
                cartRequest,
            )
        }
    }

    /**
     * Posts the cart to the seats cart endpoint; the subscribed callback gets the JSON response
     * (holding the cart id) or the Volley error.
     */
    private fun createCartRequest(scope: CoroutineScope, cartRequest: CartRequest) {
        // Serializes the request with Gson and parses it again into a JsonObject, the body type
        // passed to GsonRequest; the cast throws if the serialized form is not a JSON object.
        val jsonBody = JsonParser.parseString(Gson().toJson(cartRequest)) as JsonObject
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            serverUrl + CART_ENDPOINT,
            JsonObject::class.java,
            requestHeader,
            jsonBody,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }

    companion object {
        private const val CART_ENDPOINT = "/seats/cart"
    }
}
