/*
 * Carries the inputs for a promotion lookup. The mock upsell type defaults from the mileage plan
 * number, and is null when that number is null or unlisted.
 */
package com.ixleto.android.models.promotion

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn

data class PromotionRequest(
    val confirmationCode: String,
    val passengerAlaskaMileagePlanNumber: String?,
    val isNonRevenueSpaceAvailable: Boolean,
    val segments: List<ReservationForCheckIn.Flight> = emptyList(),
    val passengerInfo: List<ReservationForCheckIn.Flight.Passenger> = emptyList(),
    val mockSeatUpsellType: String? = passengerAlaskaMileagePlanNumber?.let {
        MockSeatUpsell.mockSeatUpsellType(it)
    }
)
