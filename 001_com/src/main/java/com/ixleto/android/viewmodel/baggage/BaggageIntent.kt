package com.ixleto.android.viewmodel.baggage

/**
 * Requests sent to BaggageViewModel.dispatch.
 */
sealed interface BaggageIntent {
    /** Asks the bags service whether the reservation may add bags after check-in. */
    data object CheckAddBagsEligible : BaggageIntent
}
