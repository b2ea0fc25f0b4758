/*
 * Reacts to lost connectivity: each false marks trip sync UPDATE_FAILED and asks a MainActivity
 * host to show an alert; true does nothing.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import com.ixleto.android.activities.MainActivity

internal suspend fun MyAccountFragment.observeInternetConnection() {
    myAccountViewModel.hasInternetConnection.collect {
        if (!it) {
            setUpTripsSync(MyAccountFragment.TripsSyncStatus.UPDATE_FAILED)
            (activity as? MainActivity)?.setShouldShowAlertDialog()
        }
    }
}
