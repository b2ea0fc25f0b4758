/*
 * Identifies a payment micro-site by either a ready URL or a cart id.
 */
package com.ixleto.android.activities.payment

sealed interface PaymentMicroSiteParam {
    data class PaymentUrl(val paymentUrl: String) : PaymentMicroSiteParam
    data class CartId(val cartId: String) : PaymentMicroSiteParam
}
