package com.ixleto.android.fragments

/** Collects NFM refresh events and triggers UI refresh when true. */
internal suspend fun HomeFragment.observeNfmRefresh() {
    // A false emission is ignored; only true triggers a refresh.
    nextFlightViewModel.refreshNFM.collect { shouldRefresh ->
        if (shouldRefresh) refreshNFMUi()
    }
}
