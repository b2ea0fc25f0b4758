/*
 * Contract for internet availability, as a continuing Flow or a one-shot check.
 */
package com.ixleto.android.repository.connectivity

import kotlinx.coroutines.flow.Flow

interface ConnectivityRepository {

    fun observeInternetAvailability(): Flow<Boolean>
    suspend fun hasInternet(): Boolean
}
