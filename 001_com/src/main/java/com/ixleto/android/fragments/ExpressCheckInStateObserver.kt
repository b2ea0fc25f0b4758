/*
 * Turns Express Check-In route states into HomeFragment UI actions: a loading dialog while
 * loading, then one of three check-in flows or an error dialog. The last handled state is kept in
 * checkInRouteState, so a value equal to it does nothing.
 */
package com.ixleto.android.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.ixleto.android.R
import com.ixleto.android.expresscheckin.models.state.CheckInRouteState
import com.ixleto.android.utils.GuiUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Observes Express Check-In route state and redirects to the appropriate check-in flow.
 */
internal suspend fun HomeFragment.observeExpressCheckInState() {
    // Collection runs only while the view lifecycle is at least CREATED, and distinctUntilChanged
    // drops back-to-back equal states.
    expressCheckInViewModel.checkInRouteStateFlow
        .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
        .distinctUntilChanged()
        .collectLatest { state ->
            if (state != checkInRouteState) {
                // Stored before the uninvoked check, so the uninvoked state also resets it and a
                // later repeat of a real state is handled again.
                checkInRouteState = state

                if (state == CheckInRouteState.UnInvokedState) return@collectLatest

                when (state) {
                    is CheckInRouteState.LoadingState -> {
                        // Stays shown until a following state dismisses it.
                        loadingDialog.show()
                    }

                    is CheckInRouteState.ExpressSummary -> {
                        loadingDialog.dismiss()
                        proceedToExpressCheckInFlow(state.reservationForCheckIn)
                    }

                    is CheckInRouteState.CheckInOption -> {
                        loadingDialog.dismiss()
                        proceedToCheckInOptionFlow(state.reservationForCheckIn)
                    }

                    is CheckInRouteState.LegacyCheckIn -> {
                        loadingDialog.dismiss()
                        proceedToLegacyCheckInFlow()
                    }

                    is CheckInRouteState.ErrorState -> {
                        loadingDialog.dismiss()
                        GuiUtils.showErrorDialogWithAnalytics(
                            getString(R.string.check_in_not_available_error),
                            requireActivity()
                        )
                    }

                    else -> Unit
                }
            }
        }
}
