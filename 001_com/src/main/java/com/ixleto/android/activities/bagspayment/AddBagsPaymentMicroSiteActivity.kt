/*
 * Shows the baggage payment web page for a given redirect URL and turns how it ends into an
 * activity result for the caller. Callers build the launch intent with newIntent. Its
 * payment_redirect_url extra is read when the view model is first created and passed in as a
 * PaymentMicroSiteParam.PaymentUrl. PaymentMicroSiteActivity runs the page and calls
 * onPaymentSuccess or onPaymentFailed, and back navigation goes through onBackPressedCallback.
 * Each of these three paths sets one result code and then finishes.
 */
package com.ixleto.android.activities.bagspayment

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import com.ixleto.android.R
import com.ixleto.android.activities.payment.PaymentMicroSiteActivity
import com.ixleto.android.activities.payment.PaymentMicroSiteParam

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * This class handles the navigation results from the Payment MicroSite.
 */
class AddBagsPaymentMicroSiteActivity : PaymentMicroSiteActivity() {

    override val toolbarTitle = R.string.payment_micro_site_baggage_title

    override val viewModel: AddBagsPaymentMicroSiteViewModel by viewModel {
        // If the extra is missing, an empty string is passed instead of null.
        parametersOf(PaymentMicroSiteParam.PaymentUrl(intent.getStringExtra("payment_redirect_url") ?: ""))
    }

    override fun onPaymentSuccess(loadSuccessfulPaymentUrl: String) {
        setResult(RESULT_SUCCESS)
        finish()
    }

    override fun onPaymentFailed(errorMessage: String) {
        // The caller must first read the Bundle under PAYMENT_RESULT_EXTRA and then read
        // PAYMENT_RESULT_MESSAGE_EXTRA from it.
        setResult(RESULT_FAILURE, Intent().apply {
            val bundle = Bundle().apply {
                putString("PAYMENT_RESULT_MESSAGE_EXTRA", errorMessage)
            }
            putExtra("PAYMENT_RESULT_EXTRA", bundle)
        })
        finish()
    }

    override val onBackPressedCallback: OnBackPressedCallback
        get() = object : OnBackPressedCallback(
            enabled = true
        ) {
            override fun handleOnBackPressed() {
                setResult(RESULT_CANCELED)
                finish()
            }
        }

    /**
     * Result codes: 1 means paid, 2 means failed with a message, 3 means the user left with back.
     */
    companion object {
        const val RESULT_SUCCESS = 1
        const val RESULT_FAILURE = 2
        const val RESULT_CANCELED = 3

        fun newIntent(paymentRedirectUrl: String, confirmationCode: String, context: Context) =
            Intent(context, AddBagsPaymentMicroSiteActivity::class.java).apply {
                putExtra("payment_redirect_url", paymentRedirectUrl)
                putExtra("CONFIRMATION_CODE", confirmationCode)
            }
    }
}
