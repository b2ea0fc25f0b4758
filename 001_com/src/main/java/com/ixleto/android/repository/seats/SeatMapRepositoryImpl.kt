/*
 * Sends seat map and seat assignment requests as JSON POSTs on the shared network queue. Outcomes
 * come back only through the OperationCallback from BaseRepositoryImpl, never as return values.
 * Each request object is turned into a Gson JsonObject body and sent to serverUrl plus a path,
 * with the base request header. getSeatMap runs on the injected dispatcher and fixes the callback
 * at call time. assignSeat runs on the caller's context and looks the callback up when Volley
 * answers.
 */
package com.ixleto.android.repository.seats

import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.seatmap.SeatAssignmentRequest
import com.ixleto.android.models.seatmap.SeatMapRequest
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SeatMapRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher
) : BaseRepositoryImpl(volleyServiceManager), SeatMapRepository {

    companion object {
        /**
         * Paths appended to serverUrl; for example, the seat map call posts to serverUrl followed
         * by /seats/seatmaps.
         */
        private const val SEAT_MAP_URL: String = "/seats/seatmaps"
        private const val SEAT_FULFILLMENT_URL = "/seats/assignment"
    }

    override suspend fun getSeatMap(request: SeatMapRequest) {
        withContext(dispatcher) {
            fetchSeatMap(getOperationCallback(), request)
        }
    }

    /**
     * Posts the seat map request; the callback read when getSeatMap ran gets the JSON seat map or
     * the Volley error.
     */
    private fun fetchSeatMap(callback: OperationCallback?, request: SeatMapRequest) {
        // Round-trips the request through a JSON string to get a JsonObject body; the cast throws
        // ClassCastException if serialization yields anything but a JSON object.
        val jsonBody: JsonObject = JsonParser.parseString(Gson().toJson(request)) as JsonObject
        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            serverUrl + SEAT_MAP_URL,
            JsonObject::class.java,
            requestHeader,
            jsonBody,
            { callback?.operationSuccess(it) },
            { callback?.operationFailed(it) }
        ))
    }

    override suspend fun assignSeat(seatAssignmentRequest: SeatAssignmentRequest) {
        val url = serverUrl + SEAT_FULFILLMENT_URL

        val jsonBody: JsonObject = JsonParser.parseString(Gson().toJson(seatAssignmentRequest)) as JsonObject

        networkQueue.addToRequestQueue(GsonRequest(
            Request.Method.POST,
            url,
            JsonObject::class.java,
            requestHeader,
            jsonBody,
            {
                // Read again for each response, so a callback set after the request was queued
                // gets the result, unlike getSeatMap, which passes the one current at call time.
                getOperationCallback()?.operationSuccess(it)
            },
            {
                getOperationCallback()?.operationFailed(it)
            }
        ))
    }
}
