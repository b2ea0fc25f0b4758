/*
 * Contract for a local store of a user profile in three model forms: a deprecated legacy one and
 * two current ones. Each form has a save and a read, and there is one delete for the store.
 */
package com.ixleto.android.managers.profile.local

import com.ixleto.android.models.Profile
import models.profile.AccountProfile
import models.profile.AccountProfileV2

interface ProfileLocalDataManager {
    suspend fun saveAccountProfileV3(accountProfileV2: AccountProfileV2)
    @Deprecated(message = "This will be removed in the future in favor of saveAccountProfile.")
    suspend fun saveProfile(profile: Profile)
    suspend fun saveAccountProfile(accountProfile: AccountProfile)
    suspend fun getAccountProfile(): AccountProfile?
    suspend fun getAccountProfileV3(): AccountProfileV2?
    @Deprecated(message = "This will be removed in the future in favor of getAccountProfile.")
    suspend fun getProfile(): Profile?

    suspend fun deleteProfile()
}
