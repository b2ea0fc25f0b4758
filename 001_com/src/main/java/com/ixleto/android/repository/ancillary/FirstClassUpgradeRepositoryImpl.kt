/*
 * Requests upgrade eligibility for a flight. getUpgradeEligibility moves to the injected
 * dispatcher, and the block converts the flight to its request model, forces its path and posts it
 * as JSON to the ancillaries endpoint. The reply goes only to the base repository's operation
 * callback, if one is set; the suspend call itself returns Unit.
 */
package com.ixleto.android.repository.ancillary

import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FirstClassUpgradeRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue, private val dispatcher: CoroutineDispatcher
) : FirstClassUpgradeRepository, BaseRepositoryImpl(volleyServiceManager) {

    companion object {
        /**
         * DATA_BIN is sent as the dataBin query parameter, giving serverUrl +
         * "/seats/ancillaries?dataBin=merch-20".
         */
        private const val DATA_BIN = "merch-20"
        private const val PATH_POST_BOOK = "PostPurchase"
        private const val ELIGIBILITY_URL = "/seats/ancillaries"
    }

    override suspend fun getUpgradeEligibility(flight: FlightForUpgrade) = withContext(dispatcher) {
        getUpgradeEligibilityBlock(flight)
    }

    /**
     * Posts the flight's ancillaries request on the post-book path to the merchandising bin; the
     * subscribed callback gets the AncillariesResponse JSON or the Volley error.
     */
    private fun getUpgradeEligibilityBlock(flight: FlightForUpgrade) {
        // Whatever path toDto sets is overwritten, so every eligibility request goes out with
        // PATH_POST_BOOK.
        val request = flight.toDto().apply { path = PATH_POST_BOOK }
        // The cast throws ClassCastException if the serialized model is not a JSON object, and
        // nothing here catches it.
        val jsonBody = JsonParser.parseString(Gson().toJson(request)) as JsonObject
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            "$serverUrl$ELIGIBILITY_URL?dataBin=$DATA_BIN",
            JsonObject::class.java,
            requestHeader,
            jsonBody,
            { getOperationCallback()?.operationSuccess(it) },
            { getOperationCallback()?.operationFailed(it) }
        ))
    }
}
