/*
 * Watches the Auth0 sign-in state on the activity's auth view model and reacts only to finished
 * attempts. A failed renewal starts a new sign-in for the same route, and a success hands the user
 * data to the activity's login handling.
 */
package com.ixleto.android.activities

import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.models.state.Auth0Error
import com.ixleto.android.models.state.Result

class Auth0SignInObserver(
    private val activity: MainActivity
) {
    suspend fun observe() {
        activity.apply {
            // The reset runs once, before collecting starts. After that, collect suspends this
            // call for as long as the flow keeps emitting.
            authViewModel.resetAuthStates()
            authViewModel.signInAuth0State.collect { res ->
                res?.result?.let { result ->
                    if (result is Result.Loading) return@collect
                    when (result) {
                        is Result.Error -> {
                            // Only AUTH_RENEW_FAILED starts a new sign-in, tagged with the account
                            // tab page. Every other error is dropped here, and null or Loading
                            // values never get this far.
                            if ((res.result as Result.Error).error == Auth0Error.AUTH_RENEW_FAILED) {
                                authViewModel.signInWithOktaAuth0(
                                    res.screenRouteIndex,
                                    Auth0Analytics.PageName.ACCOUNT_TAB
                                )
                            }
                        }

                        is Result.Success -> {
                            processUserLogin(
                                (res.result as Result.Success).data,
                                res.screenRouteIndex
                            )
                        }
                    }
                }
            }
        }


    }
}
