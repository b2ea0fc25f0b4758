/*
 * After a one-second delay, shows the BOFA banner and clears reShowBOFABanner.
 */
package com.ixleto.android.fragments.newhomescreen

import kotlinx.coroutines.delay

private suspend fun NewHomeFragment.showBofaBannerAfterDelay() {
    delay(1000L)
    nextFlightViewModel.showBOFABanner()
    reShowBOFABanner.value = false
}
