/*
 * Models the steps of a seat-payment web view screen: waiting for a token, loading the payment
 * page with optional headers, then ending in success or failure.
 */
package com.ixleto.android.seatswebview.base.payment

import com.ixleto.android.models.LoyaltyInfo

sealed class SeatPaymentWebViewState {
    object ValidateJwtLoading : SeatPaymentWebViewState()

    data class LoadPaymentWebView(
        val seatPaymentUrl: String,
        val headers: Map<String, String> = emptyMap(),
    ) : SeatPaymentWebViewState()

    data class SeatPaymentSuccess(
        val confirmationCode: String,
        val productString: String,
        val loyaltyInfo: LoyaltyInfo? = null,
    ) : SeatPaymentWebViewState()

    /**
     * Failure carries the redirect URL itself, so the screen can reload the seat map with its
     * error code and the same headers.
     */
    data class SeatPaymentFailed(
        val newSeatMapWebViewUrlWithErrorCode: String,
        val headers: Map<String, String> = emptyMap(),
    ) : SeatPaymentWebViewState()
}
