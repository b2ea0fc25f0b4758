/*
 * Collects flight-window state updates and refreshes the fragment's NFM UI on each emission,
 * without using the emitted value.
 */
package com.ixleto.android.fragments.newhomescreen

internal class NewHomeFragmentSetupNfmObserversWindowJob(
    private val fragment: NewHomeFragment
) {
    suspend operator fun invoke() {
        fragment.nextFlightViewModel.stateFlightWindow.collect {
            fragment.refreshNFMUi()
        }
    }
}
