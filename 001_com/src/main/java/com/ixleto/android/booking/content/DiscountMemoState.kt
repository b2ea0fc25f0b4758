/*
 * Models a discount memo lookup as idle, loading, loaded with its response, or failed with an
 * optional message.
 */
package com.ixleto.android.booking.content

sealed interface DiscountMemoState {
    object Idle : DiscountMemoState

    object Loading : DiscountMemoState

    data class Loaded(val response: DiscountMemoResponse) : DiscountMemoState

    data class Error(val message: String? = null) : DiscountMemoState
}
