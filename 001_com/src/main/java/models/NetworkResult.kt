/*
 * Sealed result type, so a when over Success and Error is exhaustive without else.
 */
package models

sealed interface NetworkResult<out D, out E : Throwable> {
    data class Success<out D, out E : Throwable>(val data: D) : NetworkResult<D, E>
    /**
     * Besides the Throwable, an error can carry optional string data, which defaults to null.
     */
    data class Error<out D, out E : Throwable>(val error: E, val data: String? = null) : NetworkResult<D, E>
}
