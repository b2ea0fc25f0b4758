/*
 * Drives the ExpressCheckInActivity from the results of the express check-in post. While loading,
 * it keeps the screen on and shows the loading dialog. Every other result clears the
 * keep-screen-on flag and dismisses the dialog before acting on the result. Success hands the
 * response to checkInSuccessState, and an error is stored in checkInErrorState. The scope serves
 * only as the source of the log tag.
 */
package com.ixleto.android.expresscheckin.activities

import android.util.Log
import android.view.WindowManager
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.utils.extension.TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class CheckInResponseStateCollector(
    private val scope: CoroutineScope,
    private val activity: ExpressCheckInActivity
) : FlowCollector<Result<Any, CustomNetworkError>> {
    override suspend fun emit(value: Result<Any, CustomNetworkError>) {
        when (value) {
            Result.Loading -> {
                Log.d(scope.TAG, "Post Express Check-in loading")
                // Keeps the device awake during the request; each non-loading branch clears this
                // flag so it does not stay set after the call ends.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity.loadingDialog.show()
            }

            is Result.Success -> {
                Log.d(scope.TAG, "Post Express Check-in success")
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity.loadingDialog.dismiss()
                // The payload is typed Any, so this cast relies on a successful post carrying an
                // ExpressCheckInBoardingPassesResponse.
                activity.checkInSuccessState(value.data as ExpressCheckInBoardingPassesResponse)
            }

            is Result.Error -> {
                Log.d(scope.TAG, "Post Express Check-in error")
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity.loadingDialog.dismiss()
                // The network error from the result is passed through as is, unlike collectors
                // that collapse errors to UNKNOWN.
                activity.checkInErrorState = value.error
            }

            else -> {
                // Any other Result variant only gets the cleanup, with no state change on the
                // activity.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity.loadingDialog.dismiss()
            }
        }
    }
}
