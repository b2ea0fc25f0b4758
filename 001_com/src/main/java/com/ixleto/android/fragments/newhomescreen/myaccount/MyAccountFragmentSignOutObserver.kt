/*
 * Watches the sign-out state from the auth view model. On a success with no data, it clears the
 * cached profile and reservations and runs the shared sign-out step. A feature flag then decides
 * whether it restarts MainActivity as a new task or switches to the Explore tab. Loading and error
 * results are ignored.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import android.content.Intent

import com.ixleto.android.activities.MainActivity
import com.ixleto.android.models.state.Result
import com.ixleto.android.utils.MyAccountUtil

internal suspend fun MyAccountFragment.observeSignOutAuth0State() {
    auth0ViewModel.resetAuthStates()
    // collect suspends for as long as the caller's coroutine lives, and each emission is handled
    // fully before the next.
    auth0ViewModel.signOutAuth0State.collect { result ->
        when (result) {
            is Result.Loading -> {

            }
            is Result.Success -> {
                if (result.data == null) {
                    myAccountViewModel.resetAccountProfile()
                    tripsViewModel.clearAllReservations()
                    MyAccountUtil.processSignOut(requireActivity())

                    // Redirect flag on: restart MainActivity as a fresh task
                    if (featureManager.isAuth0RedirectAfterLogoutEnabled()) {
                        (activity as? MainActivity)?.setSignOutUpdate()
                        val intent = Intent(requireContext(), MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        // finishAffinity closes this activity and those below it in the same task,
                        // leaving only the new MainActivity.
                        requireActivity().finishAffinity()
                    } else {
                        // Redirect flag off: switch to the Explore tab
                        (activity as? MainActivity)?.setSignOutUpdate()
                        (activity as? MainActivity)?.goToExploreTab()
                    }

                }
            }
            is Result.Error -> {

            }
        }
    }
}
