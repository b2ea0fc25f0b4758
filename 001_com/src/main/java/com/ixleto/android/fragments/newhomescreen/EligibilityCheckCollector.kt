/*
 * On each emission, builds a check-in eligibility request from the current reservation and segment
 * index, then dispatches it to the check-in view model along with the force-update flag.
 */
package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.checkin.viewmodel.CheckInIntent
import com.ixleto.android.models.Flight

import kotlinx.coroutines.flow.FlowCollector

internal class EligibilityCheckCollector(
    private val fragment: NewHomeFragment,
    private val isForceUpdate: Boolean
) : FlowCollector<Flight?> {

    /**
     * The emitted flight is not read; only the view model's current reservation and segment index
     * are used. A null reservation or null request skips the dispatch.
     */
    override suspend fun emit(value: Flight?) {
        val reservation = fragment.nextFlightViewModel.reservation.value
        val segmentIndex = fragment.nextFlightViewModel.currentSegmentIndex.value
        if (reservation != null) {
            val request = reservation.toCheckInEligibilityRequest(segmentIndex!!)
            if (request != null) {
                fragment.checkInViewModel.dispatch(
                    CheckInIntent.EligibilityIntent(
                        request,
                        isForceUpdate
                    )
                )
            }
        }
    }
}
