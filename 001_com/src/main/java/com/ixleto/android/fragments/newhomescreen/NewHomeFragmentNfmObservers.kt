package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.views.newhomescreen.getProfileTierBackgroundColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Separate coroutines keep one long-running collection from holding back the others.
 */
private fun CoroutineScope.launchNfmObservers(fragment: NewHomeFragment) {
    launch { fragment.observeNfmFirst() }
    launch { fragment.observeNfmSecond() }
    launch { fragment.observeNfmThird() }
    launch { fragment.observeNfmFourth() }
    launch {
        fragment.digitalMembershipCardViewModel.getProfile.collect {
            // A null profile still sets the color, using a null tier status.
            fragment.profileTierStatusColor.value =
                getProfileTierBackgroundColor(tierStatus = it?.tierStatus)
        }
    }
}
