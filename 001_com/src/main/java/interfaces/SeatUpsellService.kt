/*
 * Suspending seat upsell eligibility check for a confirmation code, returning a list of
 * SeatUpsell.
 */
package interfaces

import models.seatupsell.SeatUpsell
import models.seatupsell.SeatUpsellRequest

interface SeatUpsellService {
    suspend fun checkSeatUpsellEligibility(confirmationCode: String, seatUpsellRequest: SeatUpsellRequest): List<SeatUpsell>
}
