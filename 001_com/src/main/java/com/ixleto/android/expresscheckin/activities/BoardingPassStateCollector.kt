/*
 * Applies each emitted BoardingPassState to the ExpressCheckInActivity. The loading flag shows or
 * hides its loading dialog, a present check-in transaction sends it on to the boarding pass, and
 * any error becomes an error state.
 */
package com.ixleto.android.expresscheckin.activities

import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.viewmodel.boardingpass.BoardingPassState
import kotlinx.coroutines.flow.FlowCollector

internal class BoardingPassStateCollector(
    private val activity: ExpressCheckInActivity
) : FlowCollector<BoardingPassState> {
    override suspend fun emit(value: BoardingPassState) {
        if (value.isLoading) {
            activity.loadingDialog.show()
        } else {
            activity.loadingDialog.dismiss()
        }

        // The three checks are independent, so one state can both dismiss the dialog and navigate.
        if (value.checkInTransaction != null) {
            activity.proceedToBoardingPass(null)
        }

        // The error's own content is dropped, and every error maps to UNKNOWN.
        if (value.error != null) {
            activity.checkInErrorState = CustomNetworkError.UNKNOWN
        }
    }
}
