/*
 * Wraps discount-code validation in one suspending call that returns a validation state for a
 * payload and a user agent.
 */
package com.ixleto.android.booking.utilities

import com.ixleto.android.booking.models.DiscountValidationPayload
import com.ixleto.android.booking.models.DiscountValidationState

interface BookTripDiscountValidationGateway {
    suspend fun validate(payload: DiscountValidationPayload, userAgent: String): DiscountValidationState
}
