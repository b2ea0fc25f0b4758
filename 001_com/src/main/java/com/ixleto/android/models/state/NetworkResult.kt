/*
 * Outcome wrapper holding success data, a loading marker, or a Throwable error with optional text.
 */
package com.ixleto.android.models.state

interface NetworkResult<out D, out E : Throwable> {
    data class Success<D, E : Throwable>(val data: D) : NetworkResult<D, E>
    /**
     * Nothing plus out variance lets this single Loading object fit every NetworkResult type.
     */
    object Loading : NetworkResult<Nothing, Nothing>
    data class Error<D, E : Throwable>(val error: E, val data: String? = null) : NetworkResult<D, E>
}
