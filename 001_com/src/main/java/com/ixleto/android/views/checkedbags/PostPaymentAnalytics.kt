/*
 * Holds two bag counts and a total amount, each defaulting to zero.
 */
package com.ixleto.android.views.checkedbags

data class PostPaymentAnalytics(
    val numOfCheckedBags: Int = 0,
    val numOfPaidBags: Int = 0,
    val totalAmount: Double = 0.0
)
