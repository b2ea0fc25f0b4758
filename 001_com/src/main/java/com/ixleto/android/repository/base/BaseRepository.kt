package com.ixleto.android.repository.base

import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.CustomNetworkError
import com.android.volley.AuthFailureError
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError

/**
 * @see BaseRepositoryImpl
 * We will add common functions that are outside of "BaseRepositoryImpl" context here
 **/
interface BaseRepository {
    fun subscribe(operationCallback: OperationCallback)
    fun unsubscribe(operationCallback: OperationCallback)
    fun getOperationCallback(): OperationCallback?
    /** We will get the network error and we can handle specific error by checking
     * CustomNetworkError **/
    fun getNetworkError(error: VolleyError?): CustomNetworkError {
        // A 504 status is checked before the error type, so a ServerError carrying 504 becomes
        // GATEWAY_TIMEOUT, not SERVER_ERROR.
        error?.networkResponse?.statusCode?.let {
            if (it == 504) {
                return CustomNetworkError.GATEWAY_TIMEOUT
            }
        }
         // A null error, or one with no 504 status, falls through here; null maps to UNKNOWN, and
         // AuthFailureError is grouped with SERVER_ERROR.
         return when(error) {
            is TimeoutError -> CustomNetworkError.REQUEST_TIMEOUT
            is NoConnectionError -> CustomNetworkError.NO_INTERNET
            is ServerError -> CustomNetworkError.SERVER_ERROR
            is AuthFailureError -> CustomNetworkError.SERVER_ERROR
            else ->  CustomNetworkError.UNKNOWN
         }
    }
}
