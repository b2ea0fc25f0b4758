/*
 * Models loading, success or failure; covariant Nothing arguments let each case be used as any
 * ResultWrapper.
 */
package com.ixleto.android.core.reactive

sealed class ResultWrapper<out D : Any, out E : Any> {

    object Loading : ResultWrapper<Nothing, Nothing>()

    data class Success<D : Any>(val data: D) : ResultWrapper<D, Nothing>()

    data class Failure<E : Any>(val error: E) : ResultWrapper<Nothing, E>()

}
