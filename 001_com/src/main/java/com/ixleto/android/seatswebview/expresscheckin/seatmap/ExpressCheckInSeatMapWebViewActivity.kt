/*
 * Seat map web view for express check-in. After a seat change it finishes with one of two result
 * codes, depending on whether the seat was paid. When a paid seat needs payment, it supplies an
 * intent for the express check-in payment screen, passing the same reservation along.
 */
package com.ixleto.android.seatswebview.expresscheckin.seatmap

import android.content.Context
import android.content.Intent

import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.seatswebview.base.seatmap.SeatMapWebViewActivity
import com.ixleto.android.seatswebview.expresscheckin.payment.ExpressCheckInSeatPaymentWebViewActivity
import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ExpressCheckInSeatMapWebViewActivity : SeatMapWebViewActivity() {
    /**
     * Koin passes the flight and then the reservation, in the order the view model's constructor
     * declares them.
     */
    override val seatMapWebViewViewModel: ExpressCheckInSeatMapWebViewViewModel by viewModel {
        parametersOf(
            flightExtra,
            reservationExtra
        )
    }

    companion object {
        fun newIntent(context: Context, flight: Flight, reservation: Reservation): Intent {
            // Both models are sent as Gson JSON strings under literal keys.
            val reservationJson = Gson().toJson(reservation)
            val flightJson = Gson().toJson(flight)

            val intent = Intent(context, ExpressCheckInSeatMapWebViewActivity::class.java)
            intent.putExtra("RESERVATION_EXTRA", reservationJson)
            intent.putExtra("FLIGHT_EXTRA", flightJson)
            return intent
        }

        /**
         * The caller uses these result codes to tell a paid seat change (1002) from a free one
         * (1001).
         */
        const val PAID_SEAT_CHANGE_SUCCESS = 1002
        const val UNPAID_SEAT_CHANGE_SUCCESS = 1001
    }

    /**
     * The payment result intent is ignored; only the result code is returned before the screen
     * closes.
     */
    override fun onChangeToPaidSeatSuccess(paymentResult: Intent?) {
        setResult(PAID_SEAT_CHANGE_SUCCESS)
        finish()
    }

    override fun onChangeToUnpaidSeatSuccess() {
        setResult(UNPAID_SEAT_CHANGE_SUCCESS)
        finish()
    }

    /**
     * The payment screen reuses this screen's reservation and adds the URL it is given.
     */
    override fun getPaymentIntent(paymenturl: String): Intent {
        return ExpressCheckInSeatPaymentWebViewActivity.newIntent(this, paymenturl, reservationExtra)
    }
}
