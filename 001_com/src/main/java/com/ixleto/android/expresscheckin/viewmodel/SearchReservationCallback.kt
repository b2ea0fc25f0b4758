/*
 * Receives the outcome of a reservation search and publishes it to the view model's
 * search-reservation state flow, then unsubscribes from the reservation repository. A found
 * reservation also starts the express check-in eligibility check for its first flight.
 */
package com.ixleto.android.expresscheckin.viewmodel

import android.accounts.NetworkErrorException
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.error.ErrorModel
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.Result
import com.ixleto.android.utils.CharsetUtils
import com.android.volley.VolleyError
import com.google.gson.Gson

class SearchReservationCallback(
    private val viewModel: ExpressCheckInViewModel
) : OperationCallback {

    override fun operationSuccess(data: Any?) {

        // A null body still publishes Result.Success holding null and skips the eligibility check.
        val result = (data as Reservation?)?.apply {
            // Requires at least one trip with at least one flight; first() throws on an empty
            // list.
            val flight = this.trips.first().flights.first()
            viewModel.checkExpressCheckInEligibility(flight, this)
        }

        viewModel._searchReservationStateFlow.value = Result.Success(result)
        viewModel.reservationRepository.unsubscribe(this)
    }

    override fun operationFailed(error: VolleyError?) {
        var errorMessage: String? = null
        val errorCode = viewModel.checkInRepository.getNetworkError(error)
        // With no response body the message stays null; with an unparseable body it falls back to
        // the Volley error's own message.
        error?.networkResponse?.data?.let {
            try {
                val errorModel =
                    Gson().fromJson(String(it, CharsetUtils.UTF_8), ErrorModel::class.java)
                errorMessage = NetworkErrorException(errorModel.errorDetails.message).message
            } catch (ex: Exception) {
                errorMessage = error.message
            }
        }
        viewModel._searchReservationStateFlow.value = Result.Error(errorCode, data = errorMessage)
        viewModel.reservationRepository.unsubscribe(this)
    }
}

internal fun searchReservationCallback(viewModel: ExpressCheckInViewModel) =
    SearchReservationCallback(viewModel)
