package com.ixleto.android.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Observes passenger identity verification state to track the returned token and handle passenger doc state.
 */
internal fun HomeFragment.observeIdvState(scope: CoroutineScope) {
    // Each collect suspends until its flow ends, so both flows need their own coroutine.
    scope.launch {
        docVerificationViewModel.returnedToken.collect {
            returnedToken = it
        }
    }

    scope.launch {
        docVerificationViewModel.passengerDocState.collect { state ->
            handlePassengerDocState(state)
        }
    }
}
