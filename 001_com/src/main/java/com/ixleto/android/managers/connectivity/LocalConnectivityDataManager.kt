package com.ixleto.android.managers.connectivity

import kotlinx.coroutines.flow.Flow

/**
 * Interface to provide necessary functions related to the connectivity.
 */
interface LocalConnectivityDataManager {
    /**
     * One-shot check of the current state; observeInternetConnectivity() covers ongoing changes.
     */
    suspend fun hasInternet(): Boolean

    /**
     * A [Flow] containing the boolean representing connectivity state which observers can subscribe to.
     */
    fun observeInternetConnectivity(): Flow<Boolean>
}
