/*
 * Merges bag data from a boarding-passes response into the stored reservation: the new bags are
 * appended, each matching passenger flight's bag count is raised, then the reservation is saved
 * and a RESERVATION_UPDATED event is posted. Nothing is written when either derived list is empty
 * or no reservation matches confirmationCode.
 */
package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse

internal suspend fun BaggageViewModel.updateReservationBaggageItems(
    boardingPassesResponse: ExpressCheckInBoardingPassesResponse,
) {
    val totalBags = boardingPassesResponse.getPassengersTotalBags()
    val bags = boardingPassesResponse.passengerBagDetailsToReservationBags()
    if (totalBags.isEmpty() || bags.isEmpty()) return

    val reservation = reservationRepository.getReservationByCode(confirmationCode) ?: return
    // Existing bags are kept and the response's bags are appended after them.
    val updatedBags = reservation.bags.toMutableList().apply { addAll(bags) }
    reservation.bags = updatedBags

    totalBags.forEach { bagDetails ->
        val passengerFlight =
            reservation.passengerFlights
                .find { it.passengerId == bagDetails.passengerId }
        passengerFlight?.let {
            // Adds to the stored count, e.g. 1 stored plus 2 from the response gives 3; passengers
            // with no matching flight entry are skipped.
            it.numberOfBags = it.numberOfBags + bagDetails.numberOfBags
            // TODO: Are we also supposed to update the baggageDetails here or a subset?
            // also this numberOfBags needs to be totaled for all since it resets?
        }
    }

    reservationRepository.updateReservation(confirmationCode, reservation)
    // The event carries the same reservation object that was just saved.
    BusProvider.getInstance().post(Event(EventType.RESERVATION_UPDATED, reservation))
}
