/*
 * Once an eligibility summary response arrives, checks again whether the upcoming flight can be
 * checked in and refreshes the reservation info with that result.
 */
package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.checkin.viewmodel.CheckInEligibilitySummaryState

import kotlinx.coroutines.flow.FlowCollector

internal class CheckInEligibilityCollector(
    private val fragment: NewHomeFragment
) : FlowCollector<CheckInEligibilitySummaryState> {

    override suspend fun emit(value: CheckInEligibilitySummaryState) {
        val summaryState = value
        // States with no response, or emissions made while no upcoming flight is loaded, change
        // nothing.
        if (summaryState.eligibilitySummaryResponse != null) {
            val flight = fragment.nextFlightViewModel.upcomingFlight.value
            if (flight != null) {
                val eligibleForCheckIn = fragment.checkInViewModel.isEligibleForCheckInForSegment(flight)
                fragment.nextFlightViewModel.refreshReservationInfo(fragment.requireContext(), false, eligibleForCheckIn)
            }
        }
    }
}
