/*
 * Saves trips in the background by collecting the repository's save flow on the IO dispatcher and
 * logging each state. startSync replaces the tracked job and stopSync cancels it, so at most one
 * save is tracked.
 */
package com.ixleto.android.engines

import android.util.Log
import com.ixleto.android.models.state.Result
import com.ixleto.android.models.trips.Trip
import com.ixleto.android.repository.trips.TripListRepository
import com.ixleto.android.utils.extension.TAG
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyTripsSyncManager(
    private val tripsListRepository: TripListRepository,
    private val externalScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) {
    private var syncJob: Job? = null

    fun startSync(trips: List<Trip>) {
        Log.d(TAG, "Starting MyTrips sync")
        // Cancelling first means a newer trip list supersedes an unfinished save instead of
        // running alongside it.
        syncJob?.cancel()
        // Adding Dispatchers.IO keeps collection on IO even when the caller supplies a scope with
        // another dispatcher.
        syncJob = externalScope.launch(Dispatchers.IO + CoroutineName("MyTripsSyncManager")) {
            tripsListRepository.saveTrips(trips)
                .collect { result ->
                    when (result) {
                        is Result.Loading -> {
                            Log.d(TAG, "Saving trips: Loading")
                        }
                        is Result.Success -> {
                            Log.d(TAG, "Saving trips: Success")
                        }
                        is Result.Error -> {
                            // The error becomes a new Throwable only so Log.e prints its text; the
                            // stack trace points here.
                            Log.e(TAG, "Saving trips: Error", Throwable(result.error.toString()))
                        }
                    }
                }
        }
    }

    fun stopSync() {
        Log.d(TAG, "Stopping MyTrips sync")
        // Clearing the field makes a later stopSync a no-op until startSync runs again.
        syncJob?.cancel()
        syncJob = null
    }
}
