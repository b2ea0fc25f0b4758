/*
 * Holds one credit card offer. Unlike the carousel item, its actionUrl is a plain string, and
 * every property defaults to an empty string.
 */
package com.ixleto.android.models.newhomepage

data class CreditCardOfferItem(
    val title: String? = "",
    val titleColor: String? = "",
    val backgroundColor: String? = "",
    val actionUrl: String? = "",
    val showIf: String? = "",
    val subtitle: String? = "",
    val subtitleColor: String? = "",
    val imageUrl: String? = ""
)
