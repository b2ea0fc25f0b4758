/*
 * Wraps a nullable list of credit card offer items, which is null by default.
 */
package com.ixleto.android.models.newhomepage

data class CreditCardOffer(
    val items: List<CreditCardOfferItem>? = null
)
