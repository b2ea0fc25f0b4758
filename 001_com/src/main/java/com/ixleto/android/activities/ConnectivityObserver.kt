/*
 * Copies each connectivity value from the auth view model into the activity's hasInternet flag.
 * When offline it asks for the alert dialog, and when online it calls initOptimizely, but only if
 * no user is signed in.
 */
package com.ixleto.android.activities

import com.ixleto.android.utils.AlaskaUtil
import kotlinx.coroutines.flow.collectLatest

class ConnectivityObserver(private val activity: MainActivity) {
    suspend fun observe() {
        activity.apply {
            authViewModel.hasInternetConnection.collectLatest { isConnected ->
                hasInternet = isConnected
                if (!isConnected) {
                    setShouldShowAlertDialog()
                } else {
                    if(!AlaskaUtil.isUserSignedIn()) {
                        initOptimizely()
                    }
                }
            }
        }
    }
}
