/*
 * Handles one snapshot of reservation state in priority order. While loading, it shows the loading
 * dialog. Otherwise, an error message raises an alert, and a link opens a custom tab. If neither
 * applies, the reservation is reported and, when present, a check-in eligibility request is
 * dispatched. Each earlier branch returns, so later ones never run for that snapshot.
 */
package com.ixleto.android.checkin.activities

import androidx.compose.runtime.State

import com.ixleto.android.checkin.viewmodel.CheckInIntent
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.openCustomTab
import com.ixleto.android.viewmodel.reservation.ReservationState

internal fun setupReservationObserverUpdate(
    reservationState: State<ReservationState>,
    activity: NewCheckinFromMenuActivity,
    config: ObserverConfig,
    onReservationUpdate: (Reservation?) -> Unit,
    checkInVM: CheckInViewModel
) {
    val state = reservationState.value

    if (state.isLoading) {
        activity.showLoadingDialog(config)
        return
    }
    // Dismissed on every non-loading path, before any branch, so alerts and tabs never appear
    // behind the dialog.
    config.loadingDialog.dismiss()

    state.errorMessageId?.let { errorMessageId ->
        config.alertState.value = AlertState(
            null,
            config.context.getString(errorMessageId),
            null
        )
        return
    }

    state.hawaiianLinkUrl?.let { url ->
        openCustomTab(config.activity, url)
        return
    }

    // Called even when data is null, letting the caller clear its reservation.
    onReservationUpdate(state.data)

    state.data?.let { reservation ->
        checkInVM.dispatch(
            CheckInIntent.EligibilityIntent(
                reservation.toCheckInEligibilityRequest(Constants.ARRAY_FIRST_INDEX),
                true,
                false,
            )
        )
    }
}
