/*
 * Hands discount-code validation to the proxies-level validateDiscountCode function and suspends
 * until it returns a state.
 */
package com.ixleto.android.booking.utilities

import android.content.Context
import com.ixleto.android.booking.models.DiscountValidationPayload
import com.ixleto.android.booking.models.DiscountValidationState
import com.ixleto.android.booking.proxies.validateDiscountCode

class BookTripDiscountValidationGatewayImpl(
    private val context: Context,
) : BookTripDiscountValidationGateway {
    /**
     * Passes the application context rather than the context given to the constructor.
     */
    override suspend fun validate(
        payload: DiscountValidationPayload,
        userAgent: String,
    ): DiscountValidationState =
        validateDiscountCode(context.applicationContext, payload, userAgent)
}
