/*
 * Shows the baggage payment web page for a cart and reports how it ends as an activity result,
 * logging a BaggageAnalytics event at each step. newIntent stores the cart_id extra, which becomes
 * the view model's constructor argument. PaymentMicroSiteActivity then calls onViewInitialized,
 * then onPaymentSuccess or onPaymentFailed.
 */
package com.ixleto.android.activities.bagspayment

import android.content.Context
import android.content.Intent

import com.ixleto.android.R
import com.ixleto.android.activities.payment.PaymentMicroSiteActivity
import com.ixleto.android.managers.analytics.BaggageAnalytics

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BagsPaymentMicroSiteActivity : PaymentMicroSiteActivity() {

    override val toolbarTitle = R.string.payment_micro_site_baggage_title

    override val viewModel: BagsPaymentMicroSiteViewModel by viewModel {
        // If cart_id is missing, an empty string is passed.
        parametersOf(intent.getStringExtra("cart_id") ?: "")
    }

    override fun onPaymentSuccess(loadSuccessfulPaymentUrl: String) {
        BaggageAnalytics.trackPaymentMicrositePaymentsSuccess()
        setResult(RESULT_SUCCESS)
        finish()
    }

    override fun onPaymentFailed(errorMessage: String) {
        BaggageAnalytics.trackPaymentMicrositePaymentsFailure()
        // No data intent is set here, so errorMessage does not reach the caller.
        setResult(RESULT_FAILURE)
        finish()
    }

    override fun onViewInitialized() {
        BaggageAnalytics.trackExpressSummaryNavigatedToPaymentMicrosite()
    }

    /**
     * Codes 1 and 2 match the success and failure values in AddBagsPaymentMicroSiteActivity.
     */
    companion object {
        const val RESULT_SUCCESS = 1
        const val RESULT_FAILURE = 2

        fun newIntent(cartId: String, confirmationCode: String, context: Context) =
            Intent(context, BagsPaymentMicroSiteActivity::class.java).apply {
                putExtra("cart_id", cartId)
                putExtra("CONFIRMATION_CODE", confirmationCode)
            }
    }
}
