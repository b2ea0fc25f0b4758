package com.ixleto.android.fragments.newhomescreen.myaccount

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MyAccountFragment.collectNavigateToPaymentAndContactInfo() {
    // collectLatest cancels an unfinished navigation action when a newer value arrives.
    myAccountViewModel.navigateToPaymentAndContactInfo.collectLatest(
        navigateToPaymentAndContactInfoAction(this)
    )
}
