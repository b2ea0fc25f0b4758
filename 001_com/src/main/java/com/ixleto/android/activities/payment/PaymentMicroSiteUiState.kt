/*
 * A payment micro-site's URL plus its request headers, which default to an empty map.
 */
package com.ixleto.android.activities.payment

data class PaymentMicroSiteUiState(
    val url: String,
    val headers: Map<String, String> = emptyMap()
)
