package com.ixleto.android.checkin.activities

import androidx.compose.runtime.State
import com.ixleto.android.R
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.checkin.viewmodel.CheckInEligibilitySummaryState
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.Constants
import com.ixleto.android.viewmodel.boardingpass.BoardingPassState
import com.ixleto.android.viewmodel.reservation.ReservationIntent

/**
 * A confirmation code from the link fills the input field; an empty one leaves it as typed.
 */
internal fun prefillInputText(confirmationCode: String, setInputText: (String) -> Unit) {
    if (confirmationCode.isNotBlank()) {
        setInputText(confirmationCode)
    }
}

/**
 * A transaction means everyone is checked in: the boarding pass screen opens and this screen
 * closes. An error shows the generic "check-in not available" alert.
 */
internal fun observeBoardingPass(
    boardingPassState: State<BoardingPassState?>,
    activity: NewCheckinFromMenuActivity,
    config: ObserverConfig,
) {
    val state = boardingPassState.value ?: return

    if (state.isLoading) {
        activity.showLoadingDialog(config)
    } else {
        config.loadingDialog.dismiss()
    }

    state.checkInTransaction?.let { transaction ->
        config.loadingDialog.dismiss()
        // The first flight's own index is sent, or the first index when there are no flights.
        val flightIndex = transaction.flights?.firstOrNull()?.index ?: Constants.ARRAY_FIRST_INDEX
        activity.startActivity(
            CheckinBoardingPassActivity.createIntent(
                activity,
                transaction.confirmationCode,
                flightIndex,
                false,
                null,
                null,
            )
        )
        activity.finish()
    }

    if (state.error != null) {
        config.alertState.value = AlertState(
            null,
            config.context.getString(R.string.check_in_not_available_error),
            null,
        )
    }
}

/**
 * Everyone already checked in on the next flight hands the reservation back to the caller. An
 * ineligible reservation shows the banner's message, and an eligible one starts express check-in.
 */
internal fun observeEligibility(
    eligibilitySummaryState: State<CheckInEligibilitySummaryState?>,
    activity: NewCheckinFromMenuActivity,
    config: ObserverConfig,
    foundReservation: Reservation?,
    onReservationFound: (Reservation) -> Unit,
) {
    val state = eligibilitySummaryState.value ?: return

    if (state.isLoading) {
        activity.showLoadingDialog(config)
        return
    }
    config.loadingDialog.dismiss()

    val checkInVM = activity.checkInVM
    val nextFlightSegments = checkInVM.getNextFlightSegments(state.eligibilitySummaryResponse)
    if (foundReservation != null && nextFlightSegments != null &&
        checkInVM.isAllPassengersCheckedIn(nextFlightSegments.segments)
    ) {
        onReservationFound(foundReservation)
        return
    }

    state.errorType?.let { errorType ->
        val banner = errorType.errorBanner
        config.alertState.value = AlertState(
            banner.contentStringTitleId?.let { config.context.getString(it) },
            config.context.getString(banner.contentStringId),
            errorType,
        )
        return
    }

    // With no reservation there is nothing to check in yet.
    if (foundReservation == null) return

    checkInVM.getNextFlightSegmentsForCheckIn()?.let { reservationForCheckIn ->
        CheckinUtility.startExpressCheckInActivity(
            activity,
            foundReservation,
            reservationForCheckIn,
            Constants.ARRAY_FIRST_INDEX,
        )
        // Clearing the search keeps the stored reservation from starting another eligibility
        // request.
        activity.reservationVM.dispatch(ReservationIntent.ReservationSearchClearIntent)
    }
}
