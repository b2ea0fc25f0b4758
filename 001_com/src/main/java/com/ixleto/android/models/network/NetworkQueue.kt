package com.ixleto.android.models.network

import com.ixleto.android.core.network.VolleySingleton
import android.net.Uri
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest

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

    /**
     * Sends the mileage plan activity request: [params] go in the query string, [headers] on top of
     * the repository's APIM headers. The JSON answer (as text) or the error goes to the repository's
     * subscribed callback.
     */
    fun getMileagePlanActivities(
        repository: BaseRepositoryImpl,
        method: Int,
        url: String,
        headers: Map<String, String>,
        params: Map<String, String>,
    ) {
        val uri = Uri.parse(url).buildUpon().apply { params.forEach { (k, v) -> appendQueryParameter(k, v) } }
        addToRequestQueue(object : StringRequest(method, uri.build().toString(),
            { answer -> repository.getOperationCallback()?.operationSuccess(answer) },
            { error -> repository.getOperationCallback()?.operationFailed(error) }) {
            override fun getHeaders(): Map<String, String> = repository.requestHeader + headers
        })
    }
}
