package com.ixleto.android.models.network

import com.ixleto.android.core.network.VolleySingleton
import com.android.volley.Request
import com.android.volley.RequestQueue

class NetworkQueue constructor(volleySingleton: VolleySingleton) {
    /**
     * The queue is read from the singleton on first add, not at construction.
     */
    private val requestQueue: RequestQueue by lazy {
        volleySingleton.requestQueue
    }

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

}
