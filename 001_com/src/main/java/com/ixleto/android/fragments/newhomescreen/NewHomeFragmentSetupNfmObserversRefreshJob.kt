/*
 * Collects refreshNFM flags from the next-flight view model and refreshes the fragment's NFM UI
 * only for true values, so false emissions do nothing.
 */
package com.ixleto.android.fragments.newhomescreen

internal class NewHomeFragmentSetupNfmObserversRefreshJob(
    private val fragment: NewHomeFragment
) {
    suspend operator fun invoke() {
        fragment.nextFlightViewModel.refreshNFM.collect { shouldRefresh ->
            if (shouldRefresh) {
                fragment.refreshNFMUi()
            }
        }
    }
}
