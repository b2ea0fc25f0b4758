/*
 * Hosts the same-day-change payment web flow. It builds its view model from a cart id passed in
 * the launching intent, puts back navigation behind an exit alert, and on success returns the
 * success URL to the caller and closes.
 */
package com.ixleto.android.activities.samedaychange.payment

import android.content.Context
import android.content.Intent

import androidx.activity.OnBackPressedCallback

import com.ixleto.android.R
import com.ixleto.android.activities.payment.OnBackPressDialogMessage
import com.ixleto.android.activities.payment.PaymentMicroSiteActivity

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SameDayChangePaymentMircoSiteActivity : PaymentMicroSiteActivity() {

    companion object {
        const val CART_ID_EXTRA = "cart_id"
        fun newIntent(
            cartId: String,
            context: Context
        ) = Intent(
            context,
            SameDayChangePaymentMircoSiteActivity::class.java
        ).apply {
            putExtra(CART_ID_EXTRA, cartId)
        }
    }

    override val viewModel by viewModel<SameDayChangePaymentMicroSiteViewModel> {
        // A missing cart id extra becomes an empty string rather than null, so the view model can
        // still be created.
        parametersOf(intent.getStringExtra(CART_ID_EXTRA) ?: "")
    }
    override val toolbarTitle: Int
        get() = R.string.same_day_change
    override val showToolbarUpButton: Boolean
        get() = false

    override val onBackPressDialogMessage: OnBackPressDialogMessage
        get() = OnBackPressDialogMessage(
            null,
            description = getString(R.string.cf_payment_alert_message),
            positiveText = getString(R.string.ok_alert)
        )

    /**
     * Each read of this getter builds a new enabled callback. Pressing back only raises the exit
     * alert flag and does not leave the screen.
     */
    override val onBackPressedCallback: OnBackPressedCallback
        get() = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitPaymentAlert = true
            }
        }

    /**
     * Stores the URL under a literal key that the caller must read back with the same spelling.
     * Because finish runs inside also, after setResult, the result is set before the activity
     * closes.
     */
    override fun onPaymentSuccess(loadSuccessfulPaymentUrl: String) =
        setResult(PaymentMicroSiteActivity.PAYMENT_RESULT_SUCCESSFUL, Intent().apply {
            putExtra(
                "LOAD_SUCCESSFUL_PAYMENT_URL_EXTRA",
                loadSuccessfulPaymentUrl
            )
        }).also {
            finish()
        }
}
