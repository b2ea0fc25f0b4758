/*
 * Declares the only event subclass here, a refresh request.
 */
package com.ixleto.android.activities.paymentandcontactinfo

sealed class PaymentAndContactInfoEvent {
    data object OnRefresh : PaymentAndContactInfoEvent()
}
