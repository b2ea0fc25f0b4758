/*
 * Starts five sibling coroutines in the receiver scope, so they all end when that scope is
 * cancelled. Four run the fragment's NFM setup jobs, and one maps each emitted profile's tier
 * status to profileTierStatusColor.
 */
package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.views.newhomescreen.getProfileTierBackgroundColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchNfmObservers(fragment: NewHomeFragment) {
    launch { NewHomeFragmentSetupNfmObserversRefreshJob(fragment)() }
    launch { NewHomeFragmentSetupNfmObserversWindowJob(fragment)() }
    launch { NewHomeFragmentSetupNfmObserversBoardingJob(fragment)() }
    launch { NewHomeFragmentSetupNfmObserversFlightJob(fragment)() }
    launch {
        // A null profile is not skipped here; it passes a null tier status to the color lookup.
        fragment.digitalMembershipCardViewModel.getProfile.collect {
            fragment.profileTierStatusColor.value =
                getProfileTierBackgroundColor(profileTierStatus = it?.tierStatus)
        }
    }
}
