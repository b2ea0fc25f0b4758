/*
 * Caches profile models as JSON text entries in the store behind dbHelper, under the keys
 * "profile" and "profile_v3". Every store call runs on the injected dispatcher. The legacy Profile
 * goes through Gson, while AccountProfile and AccountProfileV2 go through kotlinx Json. Profile
 * and AccountProfile share the "profile" key, so whichever save ran last decides what a read of
 * that key can decode. Each save builds a fresh entry stamped with the current time and a one-day
 * expiry, then inserts it or updates the existing one.
 */
package com.ixleto.android.managers.profile.local

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.Profile
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import models.profile.AccountProfile
import models.profile.AccountProfileV2

class ProfileLocalDataManagerImpl(
    private val dbHelper: AlaskaDbHelper,
    private val dispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val json: Json
) : ProfileLocalDataManager {
    override suspend fun saveAccountProfileV3(accountProfileV2: AccountProfileV2) {
        withContext(dispatcher) {
            val cacheObject = AlaskaCacheEntryPojo()
            cacheObject.type = "profile_v3"
            cacheObject.data = json.encodeToString(accountProfileV2)
            cacheObject.key = "profile_v3"
            // The expiry is now plus 24*60*60*1000 = 86,400,000 ms, so a save at 1,000 ms stores
            // "86401000" as text. The reads in this class pass no time and check no expiry
            // themselves.
            cacheObject.expiresInMilliSeconds = (System.currentTimeMillis() + 24 * 60 * 60 * 1000L).toString()
            cacheObject.lastUpdatedTime = System.currentTimeMillis().toString()
            // The key is looked up first, so a new key is inserted and an existing key is updated
            // in place rather than added a second time.
            if (dbHelper.getByKey(cacheObject.key) == null) {
                dbHelper.put(cacheObject)
            } else {
                dbHelper.update(cacheObject)
            }
        }
    }

    @Deprecated("This will be removed in the future in favor of saveAccountProfile.")
    override suspend fun saveProfile(profile: Profile) {
        withContext(dispatcher) {
            val cacheObject = AlaskaCacheEntryPojo()
            cacheObject.type = "profile"
            cacheObject.data = gson.toJson(profile)
            cacheObject.key = "profile"
            cacheObject.expiresInMilliSeconds = (System.currentTimeMillis() + 24 * 60 * 60 * 1000L).toString()
            cacheObject.lastUpdatedTime = System.currentTimeMillis().toString()
            if (dbHelper.getByKey(cacheObject.key) == null) {
                dbHelper.put(cacheObject)
            } else {
                dbHelper.update(cacheObject)
            }
        }
    }

    /**
     * This writes the same "profile" key as saveProfile but with kotlinx Json, replacing any
     * Gson-written legacy entry.
     */
    override suspend fun saveAccountProfile(accountProfile: AccountProfile) {
        withContext(dispatcher) {
            val cacheObject = AlaskaCacheEntryPojo()
            cacheObject.type = "profile"
            cacheObject.data = json.encodeToString(accountProfile)
            cacheObject.key = "profile"
            cacheObject.expiresInMilliSeconds = (System.currentTimeMillis() + 24 * 60 * 60 * 1000L).toString()
            cacheObject.lastUpdatedTime = System.currentTimeMillis().toString()
            if (dbHelper.getByKey(cacheObject.key) == null) {
                dbHelper.put(cacheObject)
            } else {
                dbHelper.update(cacheObject)
            }
        }
    }

    @Deprecated("This will be removed in the future in favor of getAccountProfile.")
    override suspend fun getProfile(): Profile? {
        return withContext(dispatcher) {
            val cacheObject = dbHelper.getByKey("profile")
            cacheObject?.let {
                // Unlike the kotlinx reads, a Gson parse failure here is not caught and reaches
                // the caller.
                gson.fromJson(it.data, Profile::class.java)
            }
        }
    }

    override suspend fun getAccountProfile(): AccountProfile? {
        return withContext(dispatcher) {
            val cacheObject = dbHelper.getByKey("profile")
            cacheObject?.let {
                // Text that does not decode as AccountProfile gives null instead of an exception,
                // for example a legacy entry saved under the same key. A missing entry also gives
                // null.
                runCatching {
                    json.decodeFromString<AccountProfile>(it.data)
                }.getOrNull()
            }
        }
    }

    override suspend fun getAccountProfileV3(): AccountProfileV2? {
        return withContext(dispatcher) {
            val cacheObject = dbHelper.getByKey("profile_v3")
            cacheObject?.let {
                runCatching {
                    json.decodeFromString<AccountProfileV2>(it.data)
                }.getOrNull()
            }
        }
    }

    /**
     * Only the "profile" entry is removed. The "profile_v3" entry written by saveAccountProfileV3
     * stays in the store.
     */
    override suspend fun deleteProfile() {
        withContext(dispatcher) {
            dbHelper.deleteByKey("profile")
        }
    }

}
