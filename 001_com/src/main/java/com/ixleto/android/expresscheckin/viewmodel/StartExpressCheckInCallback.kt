/*
 * Handles the reply to a request that starts express check-in and publishes it to the view model's
 * check-in guest state flow. Success bodies are parsed into a boarding passes response. Failures
 * become a Result.Error whose code and message come from the error body when it can be parsed.
 * Either way, the callback unsubscribes from the check-in repository.
 */
package com.ixleto.android.expresscheckin.viewmodel

import android.accounts.NetworkErrorException
import android.util.Log
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.models.error.ErrorModel
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.utils.CharsetUtils
import com.ixleto.android.utils.extension.getTAG
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.flow.update

class StartExpressCheckInCallback(private val viewModel: ExpressCheckInViewModel) : OperationCallback {
    override fun operationSuccess(data: Any?) {
        val boardingPassResponse = Gson().fromJson(
            data.toString(),
            ExpressCheckInBoardingPassesResponse::class.java
        )
        viewModel._checkInGuestState.update { Result.Success(boardingPassResponse) }
        viewModel.checkInRepository.unsubscribe(this)
    }

    override fun operationFailed(error: VolleyError?) {
        // These defaults stand if there is no body or parsing throws: the Volley message and the
        // repository's error code.
        var errorMsg = error?.message
        var errorCode = viewModel.checkInRepository.getNetworkError(error)
        try {
            error?.networkResponse?.data?.let {
                val errorModel =
                    Gson().fromJson(String(it, CharsetUtils.UTF_8), ErrorModel::class.java)

                // An all-passengers-checked-in error in the body replaces the network error code
                // with ALL_PAX_CHECKED_IN.
                if (errorModel.errorDetails.isAllPassengersCheckedIn()) {
                    errorCode = CustomNetworkError.ALL_PAX_CHECKED_IN
                }

                errorMsg = NetworkErrorException(errorModel.errorDetails.message).message
            }
        } catch (e: Exception) {
            Log.e(this.getTAG(),"Post Express Check In Failed ${e.message}")
        }
        viewModel._checkInGuestState.update { Result.Error(errorCode, data = errorMsg) }
        viewModel.checkInRepository.unsubscribe(this)
    }
}

internal fun startExpressCheckInCallback(viewModel: ExpressCheckInViewModel) =
    StartExpressCheckInCallback(viewModel)
