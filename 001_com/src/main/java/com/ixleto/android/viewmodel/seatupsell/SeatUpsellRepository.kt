/*
 * Declares the suspend eligibility lookup that the seat upsell view model depends on.
 */
package com.ixleto.android.viewmodel.seatupsell

import models.seatupsell.SeatUpsell
import models.seatupsell.SeatUpsellRequest

interface SeatUpsellRepository {
    suspend fun checkSeatUpsellEligibility(confirmationCode: String, seatUpsellRequest: SeatUpsellRequest): List<SeatUpsell>
}
