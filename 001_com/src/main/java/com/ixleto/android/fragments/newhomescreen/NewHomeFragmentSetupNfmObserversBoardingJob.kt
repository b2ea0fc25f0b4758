/*
 * Collects boarding-status updates from the next-flight view model and refreshes the fragment's
 * NFM UI on each emission.
 */
package com.ixleto.android.fragments.newhomescreen

internal class NewHomeFragmentSetupNfmObserversBoardingJob(
    private val fragment: NewHomeFragment
) {
    suspend operator fun invoke() {
        fragment.nextFlightViewModel.stateFlightBoardingStatus.collect {
            fragment.refreshNFMUi()
        }
    }
}
