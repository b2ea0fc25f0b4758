/*
 * Mutable state for the add-bags flow; every field defaults to null or false, so AddBagsState() is
 * an empty start.
 */
package com.ixleto.android.views.checkedbags

import models.addBags.AddBagsRequest

data class AddBagsState(
    var request: AddBagsRequest? = null,
    var postPaymentAnalytics: PostPaymentAnalytics? = null,
    var error: String? = null,
    var isPaymentConfirmFromAddBagsSuccess: Boolean = false,
    var pendingMicroSiteProcessing: Boolean = false,
    var paymentUrl: String? = null,
    var isLoading: Boolean = false
)
