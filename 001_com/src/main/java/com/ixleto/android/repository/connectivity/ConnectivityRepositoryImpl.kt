/*
 * Passes both connectivity queries straight to LocalConnectivityDataManager.
 * observeInternetAvailability returns that manager's Flow as it is, and hasInternet returns its
 * one-time answer.
 */
package com.ixleto.android.repository.connectivity

import com.ixleto.android.managers.connectivity.LocalConnectivityDataManager
import kotlinx.coroutines.flow.Flow

class ConnectivityRepositoryImpl(
    private val localDataManager: LocalConnectivityDataManager,
) : ConnectivityRepository {

    override fun observeInternetAvailability(): Flow<Boolean> {
        return localDataManager.observeInternetConnectivity()
    }

    override suspend fun hasInternet(): Boolean {
        return localDataManager.hasInternet()
    }
}
