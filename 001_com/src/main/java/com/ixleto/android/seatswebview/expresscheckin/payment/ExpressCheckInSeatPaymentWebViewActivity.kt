/*
 * Launches the seat payment web view for express check-in and reports a successful payment under
 * express check-in analytics labels. newIntent puts the payment URL and a Gson JSON copy of the
 * reservation into the intent. The view model is built lazily from that URL and from
 * reservationExtra. The shared payment flow lives in SeatPaymentWebViewActivity, which this class
 * extends.
 */
package com.ixleto.android.seatswebview.expresscheckin.payment

import android.content.Context
import android.content.Intent

import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.models.LoyaltyInfo
import com.ixleto.android.models.Reservation
import com.ixleto.android.seatswebview.base.payment.SeatPaymentWebViewActivity
import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ExpressCheckInSeatPaymentWebViewActivity : SeatPaymentWebViewActivity() {
    /**
     * Koin builds the view model on first access, passing the URL first and the reservation
     * second. A missing URL extra becomes an empty string, not null.
     */
    override val seatPaymentWebViewViewModel: ExpressCheckInSeatPaymentWebViewViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(SEAT_PAYMENT_URL_EXTRA) ?: "",
            reservationExtra
        )
    }

    /**
     * Passes the confirmation code, product string and nullable loyalty info on unchanged, adding
     * only this screen's fixed page name and channel.
     */
    override fun logPaymentSuccessAnalytics(
        confirmationCode: String,
        productString: String,
        loyaltyInfo: LoyaltyInfo?
    ) {
        SeatUpgradeAnalytics.trackSeatPaymentWebViewSuccess(
            EXPRESS_CHECK_IN_SEAT_PAYMENT_RESULT_SUCCESSFUL_PAGE_NAME,
            EXPRESS_CHECK_IN_SEAT_PAYMENT_RESULT_SUCCESSFUL_CHANNEL,
            productString,
            confirmationCode,
            loyaltyInfo
        )
    }

    companion object {
        /**
         * newIntent writes the URL under this key and the view model factory reads it back, so
         * both must keep using the same constant.
         */
        private const val SEAT_PAYMENT_URL_EXTRA = "SEAT_PAYMENT_URL_EXTRA"

        // analytics data
        private const val EXPRESS_CHECK_IN_SEAT_PAYMENT_RESULT_SUCCESSFUL_PAGE_NAME = "Checkin Express Summary Start"
        private const val EXPRESS_CHECK_IN_SEAT_PAYMENT_RESULT_SUCCESSFUL_CHANNEL = "Checkin"


        fun newIntent(context: Context, seatPaymentUrl: String, reservation: Reservation): Intent {
            val reservationJson = Gson().toJson(reservation)

            val intent = Intent(context, ExpressCheckInSeatPaymentWebViewActivity::class.java)
            intent.putExtra(SEAT_PAYMENT_URL_EXTRA, seatPaymentUrl)
            // This key is a literal string rather than a constant, and the seat map launcher
            // writes its reservation extra under the same literal.
            intent.putExtra("RESERVATION_EXTRA", reservationJson)
            return intent
        }
    }
}
