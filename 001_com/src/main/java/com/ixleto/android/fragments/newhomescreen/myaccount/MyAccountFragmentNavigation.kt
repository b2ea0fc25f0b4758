package com.ixleto.android.fragments.newhomescreen.myaccount

import com.ixleto.android.activities.MainActivity
import com.ixleto.android.utils.AlaskaUtil
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MyAccountFragment.collectNavigateToPaymentAndContactInfo() {
    // collectLatest cancels an unfinished navigation action when a newer value arrives.
    myAccountViewModel.navigateToPaymentAndContactInfo.collectLatest(
        navigateToPaymentAndContactInfoAction(this)
    )
}

/**
 * What a tap on the payment and contact info row does once the view model has checked the
 * connection: online, a signed-in user's session is checked first; offline, the host shows its
 * no-connection dialog.
 */
internal fun navigateToPaymentAndContactInfoAction(
    fragment: MyAccountFragment
): suspend (Boolean) -> Unit = { hasInternet ->
    if (hasInternet) {
        fragment.checkSessionAndContinue(AlaskaUtil.isUserSignedIn())
    } else {
        (fragment.activity as? MainActivity)?.setShouldShowAlertDialog()
    }
}
