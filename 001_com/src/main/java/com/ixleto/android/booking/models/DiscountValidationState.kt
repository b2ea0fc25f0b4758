/*
 * Discount check states: Idle, Loading, Loaded holding a response, or Error holding a message.
 */
package com.ixleto.android.booking.models

sealed interface DiscountValidationState {
    object Idle : DiscountValidationState
    object Loading : DiscountValidationState
    data class Loaded(val response: DiscountValidationResponse) : DiscountValidationState
    data class Error(val message: String) : DiscountValidationState
}
