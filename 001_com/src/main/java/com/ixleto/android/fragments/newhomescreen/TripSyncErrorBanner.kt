/*
 * Collects the banner flag until cancelled, clearing the banner compose view whenever the flag is
 * false.
 */
package com.ixleto.android.fragments.newhomescreen

internal suspend fun NewTripsFragment.collectTripSyncErrorBanner() {
    tripsViewModel.tripSyncErrorBannerState.collect { isVisible ->
        if (!isVisible) {
            binding.bannerComposeView.setContent { }
        }
    }
}
