/*
 * Collects upcoming-flight emissions from the next-flight view model and passes each emitted
 * flight into the fragment's refreshNFMUi.
 */
package com.ixleto.android.fragments.newhomescreen

internal class NewHomeFragmentSetupNfmObserversFlightJob(
    private val fragment: NewHomeFragment
) {
    suspend operator fun invoke() {
        fragment.nextFlightViewModel.upcomingFlight.collect { flight ->
            fragment.refreshNFMUi(flight)
        }
    }
}
