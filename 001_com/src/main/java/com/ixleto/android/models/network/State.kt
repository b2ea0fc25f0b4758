/*
 * Represents a load as in progress, failed with an exception, or holding data.
 */
package com.ixleto.android.models.network

sealed class State<out T> {

    /**
     * Because State is covariant in T, this single object fits any State type.
     */
    object LoadingState : State<Nothing>()

    data class ErrorState(
        var exception: Throwable
    ) : State<Nothing>()

    data class DataState<T>(
        var data: T
    ) : State<T>()

}
