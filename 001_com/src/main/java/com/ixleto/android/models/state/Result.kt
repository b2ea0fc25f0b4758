package com.ixleto.android.models.state

/**
 * Like NetworkResult, but errors must implement the Error interface, named in full because the
 * nested Error class shadows it.
 */
interface Result<out D, out E : com.ixleto.android.models.state.Error> {
    data class Success<D, E : com.ixleto.android.models.state.Error>(val data: D) : Result<D, E>
    object Loading : Result<Nothing, Nothing>
    data class Error<D, E : com.ixleto.android.models.state.Error>(val error: E, val data: String? = null) : Result<D, E>
}
