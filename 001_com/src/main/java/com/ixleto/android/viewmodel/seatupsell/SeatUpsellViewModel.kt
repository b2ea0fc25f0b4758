/*
 * Decides whether to show a seat upsell badge for the current flight and exposes that decision as
 * a read-only state flow. A check is launched only when the feature flag is on and both the flight
 * and the reservation exist. The repository result is then matched against the flight, and any API
 * error resets the badge to hidden.
 */
package com.ixleto.android.viewmodel.seatupsell

import android.app.Application
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import models.seatupsell.SeatUpsell
import models.seatupsell.SeatUpsellRequest

class SeatUpsellViewModel(
    private val featureManager: FeatureManager,
    private val seatUpsellRepository: SeatUpsellRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    application: Application
): BaseViewModel(application) {

    /**
     * Starts false, so the badge stays hidden until a check finds a matching entry.
     */
    private val _showSeatUpsellBadgeStateFlow = MutableStateFlow(false)
    val showSeatUpsellBadgeStateFlow: StateFlow<Boolean> = _showSeatUpsellBadgeStateFlow.asStateFlow()

    fun checkSeatUpsellEligibility(currentFlight: Flight?, reservation: Reservation?) {
        // If any condition fails, no call is made and the flow keeps whatever value it last held.
        if(featureManager.isSeatUpsellBadgeV2Enabled() && currentFlight != null && reservation != null) {
            launchApiCallWithErrorHandling(dispatcher,
                { _ ->
                    _showSeatUpsellBadgeStateFlow.value = false
                },
                {

                    val seatUpsellList = seatUpsellRepository.checkSeatUpsellEligibility(
                        reservation.confirmationCode!!,
                        SeatUpsellRequest(ADOBE_MARKETING_CLOUD_VISITOR_ID)
                    )

                    // verify if current flight is eligible for seat upsell badge
                    val isEligibleForSeatUpsellBadge = verifyCurrentFlightIsEligibleForSeatUpsellBadge(currentFlight, reservation, seatUpsellList)

                    // update flow
                    _showSeatUpsellBadgeStateFlow.value = isEligibleForSeatUpsellBadge

                })
        }
    }

    /**
     * Returns true at the first entry whose confirmation code, flight number, origin and
     * destination all match and which has at least one remaining seat; an empty list gives false.
     */
    fun verifyCurrentFlightIsEligibleForSeatUpsellBadge(
        currentFlight: Flight,
        reservation: Reservation,
        seatUpsellList: List<SeatUpsell>
    ): Boolean {
        seatUpsellList.forEach {
            if (it.pnrLocatorId == reservation.confirmationCode &&
                    (it.flightNumber.toString() == currentFlight.marketedBy.flightNumber) &&
                    it.origin == currentFlight.departureInfo.airport.code &&
                    it.destination == currentFlight.arrivalInfo.airport.code &&
                    (it.remainingSeats > 0)) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val ADOBE_MARKETING_CLOUD_VISITOR_ID = "use_variant_2"
    }
}
