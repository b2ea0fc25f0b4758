/*
 * Guards navigation to payment and contact info: signed-out users go straight there, signed-in
 * users only after the Auth0 session check returns NetworkResult.Success.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import com.ixleto.android.R
import com.ixleto.android.utils.NetworkResult

internal fun MyAccountFragment.checkSessionAndContinue(isSignedIn: Boolean) {
    if (!isSignedIn) {
        navigateToPaymentAndContactsInfo()
    } else {
        auth0ViewModel.checkAuth0Session { result ->
            if (result != null && result is NetworkResult.Success) {
                navigateToPaymentAndContactsInfo()
            } else {
                // Any other outcome, including a null result, shows the generic network error
                // instead of navigating.
                val networkErrorText = getString(R.string.network_error_generic)
                handleError(networkErrorText)
            }
        }
    }
}
