/*
 * Turns each canSyncTrips value into a trips sync status: true becomes in progress and false
 * becomes update failed. A newer value cancels unfinished setup.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MyAccountFragment.collectCanSyncTrips() {
    tripsViewModel.canSyncTrips.collectLatest { canSyncTrips ->
        setUpTripsSync(
            if (canSyncTrips)
                MyAccountFragment.TripsSyncStatus.IN_PROGRESS
            else
                MyAccountFragment.TripsSyncStatus.UPDATE_FAILED
        )
    }
}
