/*
 * Implements the seat upsell repository by forwarding the confirmation code and request directly
 * to the injected service and returning its list unchanged.
 */
package com.ixleto.android.viewmodel.seatupsell

import interfaces.SeatUpsellService
import models.seatupsell.SeatUpsell
import models.seatupsell.SeatUpsellRequest

class SeatUpsellRemoteRepositoryImpl(private val seatUpsellService: SeatUpsellService): SeatUpsellRepository {
    override suspend fun checkSeatUpsellEligibility(
        confirmationCode: String,
        seatUpsellRequest: SeatUpsellRequest
    ): List<SeatUpsell> = seatUpsellService.checkSeatUpsellEligibility(confirmationCode, seatUpsellRequest)
}
