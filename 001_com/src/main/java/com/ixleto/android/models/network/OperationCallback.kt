package com.ixleto.android.models.network

import com.android.volley.VolleyError

/**
 * Success carries data that may be null; failure carries a Volley error.
 */
interface OperationCallback {
    /**
     * Callback on successful completions.
     *
     * @param data Response data
     */
    fun operationSuccess(data: Any?)

    /**
     * Callback when the operation fails.
     *
     * @param error Error
     */
    fun operationFailed(error: VolleyError?)
}
