package com.ixleto.android.repository.profile

import android.content.Context

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.managers.profile.local.ProfileLocalDataManager
import com.ixleto.android.managers.profile.remote.ProfileRemoteDataManager
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Profile
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.StringUtils

import kotlinx.coroutines.flow.Flow

import models.profile.AccountProfile
import models.profile.AccountProfileV2

class ProfileRepository(
    private val context: Context,
    private val remoteDataManager: ProfileRemoteDataManager,
    private val localDataManager: ProfileLocalDataManager,
    private val featureManager: FeatureManager,
) : BaseApiService() {

    /**
     * Retrieves account profile information using the v3 API endpoint.
     *
     * The method first attempts to retrieve cached data from local storage.
     * If no cached data exists or refresh is requested, it fetches from the remote API
     * and updates the local cache.
     *
     * @param jwtToken JWT authorization token for API authentication
     * @param refresh If true, forces a fresh API call and ignores local cache (default: false)
     * @return [AccountProfileV2] containing profile information
     */
    suspend fun getAccountProfileV3(
        jwtToken: String?,
        refresh: Boolean = false,
    ): AccountProfileV2 {
        // The user id is read on every call, even when the cached profile is returned.
        val mpn = getUserId(context)

        // With refresh set, the cache is not read but is still overwritten below.
        val cachedAccountProfile = if (refresh) {
            null
        } else {
            localDataManager.getAccountProfileV3()
        }

        // A cache hit returns at once without any remote call, so stale data stays until a refresh
        // or deletion.
        if (cachedAccountProfile != null) return cachedAccountProfile

        val freshAccountProfile = remoteDataManager.getAccountProfileV3(mpn, jwtToken.orEmpty())
        // The remote result is written back before returning, so the next non-refresh call is
        // served from cache.
        localDataManager.saveAccountProfileV3(freshAccountProfile)
        return freshAccountProfile
    }

    /**
     * Retrieves the saved v3 account profile information from local storage.
     *
     * @return [AccountProfileV2] from local storage
     */
    suspend fun getSavedAccountProfileV3() = localDataManager.getAccountProfileV3()

    /**
     * Retrieves the user's profile information as a reactive Flow.
     * This method is deprecated and will be removed in future versions.
     * 
     * Use [getProfile] that returns [AccountProfile] instead.
     *
     * @param jwtToken JWT authorization token
     * @return Flow of [NetworkResult] containing the [Profile] or error information
     */
    @Deprecated(
        "This will be removed in the future. Use getProfile that returns " +
                "AccountProfile instead"
    )
    fun getProfile(jwtToken: String): Flow<NetworkResult<Profile>> {
        val headers = getHeaders(context)
        headers["Authorization"] = "Bearer $jwtToken"

        // This variant has no caching: every collection goes to the remote source, and the local
        // cache is neither read nor updated.
        return remoteDataManager.getProfileFlow(headers, getUserId(context))
    }

    /**
     * Retrieves the user's profile information with optional cache control.
     * This method is deprecated and will be removed in future versions.
     * 
     * Use [getAccountProfile] that returns [AccountProfile] instead.
     *
     * @param jwtToken JWT authorization token
     * @param refresh If true, forces a fresh API call; if false, uses cached data when available
     * @return [Profile] object containing user profile data
     */
    @Deprecated(
        "This will be removed in the future. Use getProfile that returns " +
                "AccountProfile instead"
    )
    suspend fun getProfile(
        jwtToken: String?,
        refresh: Boolean = false,
    ): Profile {
        val headers = getHeaders(context)
        headers["Authorization"] = "Bearer $jwtToken"

        // The same cache-then-remote order as the v3 method, but against the legacy Profile cache.
        val cachedProfile = if (refresh) {
            null
        } else {
            localDataManager.getProfile()
        }

        if (cachedProfile != null) return cachedProfile

        // Unlike the account variants, this call takes the prepared headers rather than the raw
        // token.
        val freshProfile = remoteDataManager.getProfile(headers, getUserId(context))
        localDataManager.saveProfile(freshProfile)
        return freshProfile
    }

    /**
     * Retrieves account profile information with optional cache control.
     *
     * @param jwtToken JWT authorization token for API authentication
     * @param refresh If true, forces a fresh API call and ignores local cache
     * @return [AccountProfile] containing profile information
     */
    suspend fun getAccountProfile(
        jwtToken: String?,
        refresh: Boolean = false,
    ): AccountProfile {
        val mpn = getUserId(context)

        val cachedProfile = if (refresh) {
            null
        } else {
            localDataManager.getAccountProfile()
        }

        // A cache hit skips the remote call; only a miss or a refresh reaches the network.
        if (cachedProfile != null) return cachedProfile

        val freshProfile = remoteDataManager.getAccountProfile(mpn, jwtToken.orEmpty())
        // The fresh result replaces the cached AccountProfile, which isPassengerSignedIn reads
        // when the new profile feature is on.
        localDataManager.saveAccountProfile(freshProfile)
        return freshProfile
    }

    /**
     * Saves the profile information to local storage.
     *
     * @param profile The [Profile] data to be saved; null leaves the cache as it is
     */
    suspend fun addOrUpdateProfileToCache(profile: Profile?) =
        profile?.let { localDataManager.saveProfile(it) }

    /**
     * Retrieves the user's profile information from local storage.
     *
     * This method is deprecated and will be removed in future versions.
     * Use [getSavedAccountProfile] that returns [AccountProfile] instead.
     *
     * @return [Profile] object from local storage
     */
    @Deprecated(
        "This will be removed in the future. Use getSavedAccountProfile " +
                "that returns AccountProfile instead"
    )
    suspend fun getSavedProfile() = localDataManager.getProfile()

    /**
     * Retrieves the saved account profile information from local storage.
     *
     * @return [AccountProfile] object from local storage
     */
    suspend fun getSavedAccountProfile() = localDataManager.getAccountProfile()

    /**
     * Deletes the saved profile from local storage.
     */
    suspend fun deleteSavedProfile() =
        localDataManager.deleteProfile()

    /**
     * Determines if a passenger represents the currently signed-in user
     * by comparing the passenger's name and masked loyalty number with the stored profile.
     *
     * @param passenger The passenger model containing [Passenger] data
     * @return Boolean indicating whether the passenger is considered to be signed in
     */
    suspend fun isPassengerSignedIn(passenger: Passenger): Boolean {
        // The feature flag picks which cached model is read; both map through toUIModel to a
        // common shape. With no cached profile the passenger is never treated as signed in, and no
        // remote call is made.
        val profile = if (!featureManager.isNewProfileEnabled()) {
            localDataManager.getProfile()?.toUIModel()
        } else {
            localDataManager.getAccountProfile()?.toUIModel()
        } ?: return false
        val ebtLoyaltyNumberMasked = StringUtils.maskContent(profile.mileagePlanNumber)
        val passengerLoyaltyNumberMasked = StringUtils.maskContent(passenger.loyaltyInfo?.number)

        // Both the case-insensitive full name and the masked loyalty number must match. Numbers
        // are compared in masked form, so two numbers that mask to the same string count as equal.
        return passenger.fullName.equals(profile.fullName, ignoreCase = true) &&
                passengerLoyaltyNumberMasked == ebtLoyaltyNumberMasked
    }
}
