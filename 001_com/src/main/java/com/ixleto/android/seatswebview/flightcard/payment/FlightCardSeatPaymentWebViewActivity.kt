/*
 * Opens the seat payment web page for a flight-card seat change, and reports a successful payment
 * to analytics under the flight-card channel and page name. newIntent puts the payment URL and the
 * reservation, as JSON, into the intent. The view model is built from those extras when it is
 * first used. logPaymentSuccessAnalytics receives the confirmation code, product string and
 * loyalty info and forwards them unchanged.
 */
package com.ixleto.android.seatswebview.flightcard.payment

import android.content.Context
import android.content.Intent

import com.ixleto.android.managers.analytics.SeatUpgradeAnalytics
import com.ixleto.android.models.LoyaltyInfo
import com.ixleto.android.models.Reservation
import com.ixleto.android.seatswebview.base.payment.SeatPaymentWebViewActivity
import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FlightCardSeatPaymentWebViewActivity : SeatPaymentWebViewActivity() {

    override val seatPaymentWebViewViewModel: FlightCardSeatPaymentWebViewViewModel by viewModel {
        // This is read lazily on first access of the view model, once the intent is set. A missing
        // URL extra becomes an empty string rather than null.
        val seatPaymentUrl = intent.getStringExtra(SEAT_PAYMENT_URL_EXTRA).orEmpty()
        parametersOf(seatPaymentUrl, reservationExtra)
    }

    override fun logPaymentSuccessAnalytics(
        confirmationCode: String,
        productString: String,
        loyaltyInfo: LoyaltyInfo?
    ) {
        SeatUpgradeAnalytics.trackSeatPaymentWebViewSuccess(
            pageName = FLIGHT_CARD_SEAT_PAYMENT_RESULT_SUCCESSFUL_PAGE_NAME,
            channel = FLIGHT_CARD_SEAT_PAYMENT_RESULT_SUCCESSFUL_CHANNEL,
            productString = productString,
            confirmationCode = confirmationCode,
            loyaltyInfo = loyaltyInfo
        )
    }

    companion object {
        private const val SEAT_PAYMENT_URL_EXTRA = "SEAT_PAYMENT_URL_EXTRA"

        private const val FLIGHT_CARD_SEAT_PAYMENT_RESULT_SUCCESSFUL_CHANNEL = "Flight Cards"
        private const val FLIGHT_CARD_SEAT_PAYMENT_RESULT_SUCCESSFUL_PAGE_NAME = "Seats Payment Successful-beta"

        fun newIntent(context: Context, seatPaymentUrl: String, reservation: Reservation) : Intent {
            // The reservation crosses the intent boundary as a JSON string, stored under the key
            // the base class declares.
            val reservationAsString = Gson().toJson(reservation).toString()

            val intent = Intent(context, FlightCardSeatPaymentWebViewActivity::class.java)
            intent.putExtra(SEAT_PAYMENT_URL_EXTRA, seatPaymentUrl)
            intent.putExtra(RESERVATION_EXTRA, reservationAsString)

            return intent
        }
    }

}
