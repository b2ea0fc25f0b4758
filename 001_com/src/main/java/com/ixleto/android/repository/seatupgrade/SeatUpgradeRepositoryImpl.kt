/*
 * Asks the server for a seat upgrade price with a JSON POST to serverUrl plus the upgrade price
 * path. The answer reaches the OperationCallback from BaseRepositoryImpl instead of a return
 * value. getSeatUpgradePrice switches to the injected dispatcher, reads the callback once and
 * passes it to fetchSeatUpgradePrice, which queues the request.
 */
package com.ixleto.android.repository.seatupgrade

import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SeatUpgradeRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher
) : BaseRepositoryImpl(volleyServiceManager), SeatUpgradeRepository {

    companion object {
        private const val SEAT_UPGRADE_PRICE_URL: String = "/seats/upgradeprice"
    }

    /**
     * Posts the upgrade price request; the given callback gets the JSON price response or the
     * Volley error.
     */
    private fun fetchSeatUpgradePrice(callback: OperationCallback?, request: JsonObject) {
        // The caller's JsonObject is sent as the body as is, with no Gson conversion as in the
        // seat map calls.
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            serverUrl + SEAT_UPGRADE_PRICE_URL,
            JsonObject::class.java,
            requestHeader,
            request,
            { callback?.operationSuccess(it) },
            { callback?.operationFailed(it) }
        ))
    }

    override suspend fun getSeatUpgradePrice(request: JsonObject) {
        withContext(dispatcher){
            fetchSeatUpgradePrice(getOperationCallback(), request)
        }
    }
}
