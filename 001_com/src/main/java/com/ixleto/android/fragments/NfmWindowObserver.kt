package com.ixleto.android.fragments

/** Collects NFM window state and refreshes the Next Flight UI when it changes. */
internal suspend fun HomeFragment.observeNfmWindow() {
    // The emitted value is unused; every emission triggers a refresh.
    nextFlightViewModel.stateFlightWindow.collect {
        refreshNFMUi()
    }
}
