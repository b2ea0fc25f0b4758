/*
 * Wraps an API call's state as loading, success or error, and each case sets its status.
 */
package com.ixleto.android.utils

sealed class NetworkResult<T>(val status: ApiStatus, val data: T? = null, val message: String? = null) {
    data class Loading<T>(val isLoading: Boolean) : NetworkResult<T>(ApiStatus.LOADING)
    data class Success<T>(val response: T) : NetworkResult<T>(ApiStatus.SUCCESS, response, null)
    /**
     * Error leaves data null and exposes its text as message.
     */
    data class Error<T>(val exception: String) : NetworkResult<T>(ApiStatus.ERROR, message = exception)
}
