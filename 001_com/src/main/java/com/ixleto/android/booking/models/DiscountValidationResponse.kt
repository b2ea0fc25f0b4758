/*
 * Validation result: nullable status and message, plus a non-null list of errors.
 */
package com.ixleto.android.booking.models

data class DiscountValidationResponse(
    val status: Int?,
    val message: String?,
    val validationErrors: List<DiscountValidationError>,
)
