/*
 * Shows the seat map web page for a flight card, and on a successful seat change closes with a
 * result code telling the caller whether the seat was paid or unpaid. getPaymentIntent supplies
 * the payment screen for a given URL, built with the same reservation. A paid change hands that
 * screen's result intent back to the caller.
 */
package com.ixleto.android.seatswebview.flightcard.seatmap

import android.content.Context
import android.content.Intent

import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.seatswebview.base.seatmap.SeatMapWebViewActivity
import com.ixleto.android.seatswebview.flightcard.payment.FlightCardSeatPaymentWebViewActivity
import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FlightCardSeatMapWebViewActivity : SeatMapWebViewActivity() {

    override val seatMapWebViewViewModel: FlightCardSeatMapWebViewViewModel by viewModel {
        // The flight and reservation come from the base activity's extras, which newIntent fills
        // as JSON.
        parametersOf(flightExtra, reservationExtra)
    }

    /**
     * The result code tells the caller whether the new seat was paid or unpaid before this screen
     * closes; a paid one passes on the payment screen's result (the products bought).
     */
    override fun onChangeToPaidSeatSuccess(paymentResult: Intent?){
        setResult(PAID_SEAT_CHANGE_SUCCESS, paymentResult)
        finish()
    }
    override fun onChangeToUnpaidSeatSuccess(){
        setResult(UNPAID_SEAT_CHANGE_SUCCESS)
        finish()
    }

    override fun getPaymentIntent(paymenturl: String): Intent {
        return FlightCardSeatPaymentWebViewActivity.newIntent(this, paymenturl, reservationExtra)
    }

    companion object {
        fun newIntent(context: Context,flight: Flight, reservation: Reservation) : Intent {
            val reservationAsString = Gson().toJson(reservation).toString()
            val flightAsString = Gson().toJson(flight).toString()

            val intent = Intent(context, FlightCardSeatMapWebViewActivity::class.java)
            intent.putExtra(RESERVATION_EXTRA, reservationAsString)
            intent.putExtra(FLIGHT_EXTRA, flightAsString)

            return intent
        }

        /**
         * Callers compare the result code against these values; the two codes are distinct, so
         * paid and unpaid changes can be told apart.
         */
        const val PAID_SEAT_CHANGE_SUCCESS = 1002
        const val UNPAID_SEAT_CHANGE_SUCCESS = 1001
    }
}
