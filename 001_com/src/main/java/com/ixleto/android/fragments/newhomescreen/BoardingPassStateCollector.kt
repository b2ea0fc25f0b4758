/*
 * Reacts to each boarding pass state by driving the fragment's loading dialog. It moves on to the
 * boarding pass flow once a check-in transaction exists, and shows a check-in error when one is
 * reported.
 */
package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.expresscheckin.models.state.CheckInRouteState
import com.ixleto.android.viewmodel.boardingpass.BoardingPassState

import kotlinx.coroutines.flow.FlowCollector

internal class BoardingPassStateCollector(
    private val fragment: NewHomeFragment
) : FlowCollector<BoardingPassState> {

    override suspend fun emit(value: BoardingPassState) {
        val state = value
        if (state.isLoading) {
            fragment.loadingDialog.show()
        } else {
            fragment.loadingDialog.dismiss()
        }
        // The three checks are independent, so a state carrying both a transaction and an error
        // runs both branches.
        if (state.checkInTransaction != null) {
            fragment.loadingDialog.dismiss()
            fragment.syncReservationInfoFromCache()
            fragment.proceedToBoardingPassFlow()
        }
        if (state.error != null) {
            // The error screen always gets an ErrorState with both fields null, so nothing from
            // state.error is passed on.
            fragment.showCheckInError(routeState = CheckInRouteState.ErrorState(null, null))
        }
    }
}
