package com.ixleto.android.activities.checkedbags

import com.ixleto.android.models.Reservation
import com.ixleto.android.viewmodel.baggage.BaggageIntent
import com.ixleto.android.viewmodel.baggage.BaggageViewModel

/**
 * Initializes post-check-in baggage state from [reservation] when non-null, then refreshes
 * add-more-bags eligibility.
 *
 * [BaggageViewModel.initPassengersBaggagePostCheckIn] runs only when the reservation is non-null;
 * [BaggageIntent.CheckAddBagsEligible] is dispatched in all cases—including null [reservation].
 */
internal fun initAddBagsEligibility(
    reservation: Reservation?,
    baggageViewModel: BaggageViewModel,
    currentSegmentIndex: Int
) {
    // When the reservation is null, initialization is skipped but the eligibility check below
    // still runs; initialization always comes first when present.
    reservation?.let {
        baggageViewModel.initPassengersBaggagePostCheckIn(it, currentSegmentIndex)
    }
    baggageViewModel.dispatch(BaggageIntent.CheckAddBagsEligible)
}
