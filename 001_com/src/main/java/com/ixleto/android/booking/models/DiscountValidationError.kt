package com.ixleto.android.booking.models

/**
 * Validation error for discount codes.
 */
data class DiscountValidationError(
    val code: String?,
    val message: String?,
    val userMessage: String?
)
