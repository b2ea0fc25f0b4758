/*
 * Holds a single operation callback slot and lazily reads the server URL and headers that
 * subclasses use to build requests.
 */
package com.ixleto.android.repository.base

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.OperationCallback

open class BaseRepositoryImpl(
    private val volleyServiceManager: VolleyServiceManager
) : BaseRepository {
    private var _operationCallback: OperationCallback? = null

    val serverUrl: String by lazy {
        volleyServiceManager.getApimServerUrl()
    }

    val requestHeader: Map<String, String> by lazy {
        volleyServiceManager.getApimHeaders()
    }
    /**
     * Replaces any earlier subscriber, because only one callback is held at a time.
     */
    override fun subscribe(operationCallback: OperationCallback) {
        _operationCallback = operationCallback
    }

    /**
     * Clears the slot only when the given callback is the current one, so a stale unsubscribe
     * leaves a newer subscriber in place.
     */
    override fun unsubscribe(operationCallback: OperationCallback) {
        _operationCallback?.let {
            if(it == operationCallback) {
                _operationCallback = null;
            }
        }
    }

    override fun getOperationCallback(): OperationCallback? = _operationCallback
}
