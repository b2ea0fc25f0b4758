/*
 * Implements the remote profile calls. Each call fetches a profile and reports its tier, oneWorld
 * status, mileage plan number and million-miler flag to analytics before handing it back. The
 * token-based calls delegate to the two profile services and let their errors propagate. The
 * deprecated calls post a JwtTokenRequest to the base URL plus the profile endpoint through
 * ApiService. One of them throws on failure; the other emits Loading, then Success or Error, in a
 * flow.
 */
package com.ixleto.android.managers.profile.remote

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.Profile
import com.ixleto.android.models.jwt.JwtTokenRequest
import com.ixleto.android.network.ApiService
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.NetworkUtil
import interfaces.ProfileService
import interfaces.ProfileServiceV2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import models.profile.AccountProfile
import models.profile.AccountProfileRequest
import models.profile.AccountProfileV2

class ProfileRemoteDataManagerImpl(
    private val context: Context,
    private val apiService: ApiService,
    private val profileService: ProfileService,
    private val profileServiceV2: ProfileServiceV2,
    private val analyticsManager: AnalyticsManager
) : ProfileRemoteDataManager {

    /**
     * Delegates to the V2 service without checking any status, so whatever that service throws
     * reaches the caller and nothing is tracked.
     */
    override suspend fun getAccountProfileV3(userId: String, jwtToken: String): AccountProfileV2 {
        val accountProfileRequest = AccountProfileRequest(userId)
        val accountProfileResponse =
            profileServiceV2.getAccountProfileV2(accountProfileRequest, jwtToken)

        // orEmpty turns null profile fields into empty strings, so analytics always receives
        // non-null strings; the million-miler flag is passed unchanged.
        analyticsManager.trackLoadProfile(
            accountProfileResponse.tier.orEmpty(),
            accountProfileResponse.oneWorldTierStatus.orEmpty(),
            accountProfileResponse.mileagePlanNumber.orEmpty(),
            accountProfileResponse.isMillionMiler
        )

        return accountProfileResponse
    }

    @Deprecated(message = "This will be removed in the future in favor of getAccountProfile.")
    override suspend fun getProfile(headers: Map<String, String>, userId: String): Profile {
        // The user id travels in the request body, while authorization comes only from the
        // caller-supplied headers.
        val body = JwtTokenRequest(userId)
        val response =
            apiService.getProfile(
                getUrl(PROFILE_ENDPOINT),
                headers,
                body
            )

        // Analytics runs only when a successful response also has a body; tracking happens before
        // the profile is returned.
        if (response.isSuccessful) {
            response.body()?.let {
                analyticsManager.trackLoadProfile(
                    it.tier.orEmpty(),
                    it.oneWorldTierStatus.orEmpty(),
                    it.mileagePlanNumber.orEmpty(),
                    it.isMillionMiler
                )

                return it
            }

            // A successful status with no body throws this user-facing message, while a failed
            // status throws an IllegalStateException carrying the HTTP status message.
            throw NullPointerException("We're sorry - there seems to be an issue. Please try again.")
        } else {
            throw IllegalStateException(response.message().toString())
        }
    }

    @Deprecated(message = "This will be removed in the future in favor of getAccountProfile.")
    override fun getProfileFlow(
        headers: Map<String, String>,
        userId: String
    ): Flow<NetworkResult<Profile>> {
        // An empty successful response is not accepted as a result here
        val allowEmptyResponse = false
        return flow {
            // The second argument tells NetworkUtil whether the OS is Android M or later. When
            // offline, only an Error is emitted and Loading is never sent.
            if (NetworkUtil.connectedToTheInternet(
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
                    BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
                )
            ) {
                // Loading is emitted before the request, so collectors can show progress before
                // Success or Error arrives.
                emit(NetworkResult.Loading(isLoading = true))
                try {
                    val response = apiService.getProfile(getUrl(PROFILE_ENDPOINT), headers, JwtTokenRequest(userId))

                    // Tracking happens before the status is examined, whenever a body is present.
                    response.body()?.let {
                        analyticsManager.trackLoadProfile(
                            it.tier.orEmpty(),
                            it.oneWorldTierStatus.orEmpty(),
                            it.mileagePlanNumber.orEmpty(),
                            it.isMillionMiler
                        )
                    }
                    // Because allowEmptyResponse is false, the chain emits Success only for a
                    // successful status with a non-null body. A successful but empty response, or
                    // a failed status, ends in Error with the response message.
                    if (response.isSuccessful && allowEmptyResponse && response.body() == null) {
                        @Suppress("CAST_NEVER_SUCCEEDS")
                        emit(NetworkResult.Success(Unit as Profile))
                    } else if (response.isSuccessful && !allowEmptyResponse && response.body() != null) {
                        emit(NetworkResult.Success(response.body()!!))
                    } else {
                        emit(NetworkResult.Error(response.message()))
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so that cancelling the collector stops the flow
                    // instead of being emitted as an Error by the catch-all below.
                    if (e is CancellationException) throw e
                    emit(NetworkResult.Error(e.toString()))
                }
            } else {
                // flowOn moves the connectivity check and the network call onto the IO dispatcher,
                // whatever context the flow is collected in.
                emit(NetworkResult.Error("No Internet Connection"))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Works like getAccountProfileV3 but uses the original service. The also block tracks the
     * profile and then returns it unchanged.
     */
    override suspend fun getAccountProfile(userId: String, jwtToken: String): AccountProfile {
        val accountProfileRequest = AccountProfileRequest(userId)

        return profileService.getAccountProfile(
            accountProfileRequest,
            jwtToken
        ).also {
            analyticsManager.trackLoadProfile(
                it.tier.orEmpty(),
                it.oneWorldTierStatus.orEmpty(),
                it.mileagePlanNumber.orEmpty(),
                it.isMillionMiler
            )
        }
    }

    /**
     * The endpoint is appended directly to the base URL, so it must begin with a slash, as
     * PROFILE_ENDPOINT does.
     */
    private fun getUrl(endpoint: String): String {
        return "${NetworkUtil.getBaseUrl(context)}$endpoint"
    }

    companion object {
        private const val PROFILE_ENDPOINT = "/account/profile"
    }
}
