/*
 * Events the check-in payment screen sends to its view model.
 */
package com.ixleto.android.viewmodel.checkinpayment

sealed class CheckInPaymentEvent {
    data class OnLoadData(val refresh: Boolean) : CheckInPaymentEvent()
}
