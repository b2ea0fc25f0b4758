/*
 * Turns the stream of JWT results from the token repository into a stream of loyalty membership
 * status results, mapping each token emission to exactly one output. A successful token triggers
 * the membership service call, while a token error or loading state is passed on as the matching
 * result type. The whole chain, including the service call, runs on the IO dispatcher.
 */
package com.ixleto.android.managers.loyalty.remote

import android.content.Context
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.utils.NetworkResult
import interfaces.LoyaltyMembershipStatusService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform
import models.loyalty.membership.LoyaltyMembershipStatus

@Suppress("TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
class LoyaltyMembershipStatusRemoteImpl(
    private val loyalty: LoyaltyMembershipStatusService,
    private val context: Context,
    private val tokenRepo: NewJwtTokenRepository,
) : LoyaltyMembershipStatusRemoteManager {
    override fun getLoyaltyMembershipStatus(): Flow<NetworkResult<LoyaltyMembershipStatus>> {
        val response = tokenRepo.getJwt(context)
        return response.transform { result ->
            when (result) {
                is NetworkResult.Success -> {
                    try {
                        val jwtData = result.data?.jwt ?: ""
                        // The service call happens inside transform, so it runs again for every
                        // successful token emission.
                        val membershipStatus = loyalty.getLoyaltyMembershipStatus(jwtData)
                        emit(NetworkResult.Success(membershipStatus))
                    } catch (e: Exception) {
                        // Cancellation is rethrown so the collecting coroutine can stop; without
                        // this it would be reported as an Error emission.
                        if (e is CancellationException) throw e
                        emit(NetworkResult.Error(e.message ?: "Unknown error"))
                    }
                }

                is NetworkResult.Error -> {
                    emit(NetworkResult.Error(result.message ?: "Token error"))
                }

                is NetworkResult.Loading -> {
                    emit(NetworkResult.Loading(true))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

}
