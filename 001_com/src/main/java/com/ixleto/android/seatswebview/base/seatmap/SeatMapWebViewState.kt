/*
 * Lists the seat map WebView's states: the initial POST load, a finished unpaid seat change, a
 * payment-error reload, and the hand-off to payment.
 */
package com.ixleto.android.seatswebview.base.seatmap

sealed class SeatMapWebViewState {
    data class LoadSeatMapWebView(val loadSeatMapData: LoadSeatMapData) : SeatMapWebViewState()
    object UnpaidSeatChangeSuccess : SeatMapWebViewState()
    data class LoadSeatMapWithPaymentError(val newSeatMapWebViewUrlWithErrorCode: String) : SeatMapWebViewState()
    data class ProceedToPayment(val paymentUrl: String) : SeatMapWebViewState()
}
