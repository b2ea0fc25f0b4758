/*
 * Events for the seat payment screen. OnLoadData carries a refresh flag.
 */
package com.ixleto.android.viewmodel.chooseseatpayment

sealed class ChooseSeatPaymentEvent {
    data class OnLoadData(val refresh: Boolean) : ChooseSeatPaymentEvent()
}
