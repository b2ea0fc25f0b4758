/*
 * Serves the loyalty membership status as a flow that emits Loading and then relays the remote
 * results, saving each successful payload locally. On a remote Error or a thrown Exception, it
 * emits the locally stored status as Success if one exists, and otherwise emits an error.
 */
package com.ixleto.android.repository.loyalty

import com.ixleto.android.managers.loyalty.local.LoyaltyMembershipStatusLocalManager
import com.ixleto.android.managers.loyalty.remote.LoyaltyMembershipStatusRemoteManager
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform
import models.loyalty.membership.LoyaltyMembershipStatus

class LocalMembershipStatusRepository(
    private val localManager: LoyaltyMembershipStatusLocalManager,
    private val remoteManager: LoyaltyMembershipStatusRemoteManager
) {
    fun getLoyaltyMembershipStatus(): Flow<NetworkResult<LoyaltyMembershipStatus>> = flow {
        emit(NetworkResult.Loading(true))

        // catch sits after transform, so it also handles exceptions thrown by the local save or
        // read inside transform.
        emitAll(remoteManager.getLoyaltyMembershipStatus().transform { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // A Success with null data is still emitted but does not change the cache.
                        result.data?.let { localManager.saveLoyaltyMembershipStatus(it) }
                        emit(result)
                    }

                    // Fall back to the cached status when the remote call fails
                    is NetworkResult.Error -> {
                        localManager.getLoyaltyMembershipStatus()?.let {
                            emit(NetworkResult.Success(it))
                        } ?: emit(result)
                    }

                    is NetworkResult.Loading -> emit(result)
                }
            }.catch { e ->
            if (e !is Exception) throw e
            // Other Throwables were rethrown above. A null exception message becomes the fixed
            // text.
            localManager.getLoyaltyMembershipStatus()?.let {
                emit(NetworkResult.Success(it))
            } ?: emit(NetworkResult.Error(e.message ?: "Unexpected error"))
        })
    }

    suspend fun getCachedLoyaltyMembershipStatus(): LoyaltyMembershipStatus? {
        return localManager.getLoyaltyMembershipStatus()
    }

    suspend fun clearLoyaltyMembershipStatus() {
        localManager.deleteLoyaltyMembershipStatus()
    }
}
