/*
 * Declares the remote profile operations: token-based suspend calls that take a user id and JWT
 * and return account profiles, and deprecated calls that take raw headers and return a Profile
 * directly or as a flow of network results.
 */
package com.ixleto.android.managers.profile.remote

import com.ixleto.android.models.Profile
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.Flow
import models.profile.AccountProfile
import models.profile.AccountProfileV2

interface ProfileRemoteDataManager {

    suspend fun getAccountProfileV3(userId: String, jwtToken: String): AccountProfileV2

    /**
     * Both deprecated members take request headers instead of a token.
     */
    @Deprecated(message = "This will be removed in the future in favor of getAccountProfile.")
    suspend fun getProfile(headers: Map<String, String>, userId: String): Profile

    @Deprecated(message = "This will be removed in the future in favor of getAccountProfile.")
    fun getProfileFlow(headers: Map<String, String>, userId: String): Flow<NetworkResult<Profile>>

    suspend fun getAccountProfile(
        userId: String,
        jwtToken: String,
    ): AccountProfile
}
