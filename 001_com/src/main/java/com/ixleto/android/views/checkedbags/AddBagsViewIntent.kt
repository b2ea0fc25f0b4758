/*
 * Closed set of add-bags intents: a bag request with analytics, final-step check and notification,
 * and microsite payment processing with success or failure outcomes.
 */
package com.ixleto.android.views.checkedbags

import models.addBags.AddBagsRequest

sealed class AddBagsViewIntent {
    data class RequestAddBag(val request: AddBagsRequest, val analytics: PostPaymentAnalytics) :
        AddBagsViewIntent()

    object CheckFailedFinalStep : AddBagsViewIntent()

    data object FinalStepPaidBagsNotificationSuccess : AddBagsViewIntent()

    data object ProcessMicroSitePayment : AddBagsViewIntent()
    data object MicroSitePaymentSuccess : AddBagsViewIntent()
    /**
     * The failure message is nullable, so failures without text can still be reported.
     */
    data class MicroSitePaymentFailure(val message: String?) : AddBagsViewIntent()


}
