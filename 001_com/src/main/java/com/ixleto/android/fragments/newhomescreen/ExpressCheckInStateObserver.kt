/*
 * Collects express check-in route states while the view lifecycle is at least CREATED and turns
 * each new state into UI work. That work is showing or dismissing the loading dialog, opening
 * express check-in, regenerating a boarding pass, or showing an error. The last handled state is
 * stored in the fragment's checkInRouteState, so each distinct state is acted on once.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

import com.ixleto.android.expresscheckin.models.state.CheckInRouteState

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun NewHomeFragment.observeExpressCheckInState() {
    expressCheckInViewModel.checkInRouteStateFlow
        .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED) // starts on created, stops on destroy
        .distinctUntilChanged()
        .collectLatest { state ->
            if (checkInRouteState != state) { // prevent duplicate events, single event should only happen
                checkInRouteState = state

                when (state) {
                    is CheckInRouteState.UnInvokedState -> {
                        // default empty state
                    }

                    is CheckInRouteState.LoadingState -> {
                        loadingDialog.show()
                    }

                    is CheckInRouteState.ExpressSummary -> {
                        loadingDialog.dismiss()
                        proceedToExpressCheckInFlow(state.reservationForCheckIn)
                    }

                    is CheckInRouteState.BoardingPass -> {
                        loadingDialog.dismiss()
                        boardingPassViewModel.regenerateBoardingPass(state.boardingPassRequest)
                    }

                    is CheckInRouteState.ErrorState -> {
                        loadingDialog.dismiss()
                        showCheckInError(routeState = state)
                    }
                }
            }
        }
}
