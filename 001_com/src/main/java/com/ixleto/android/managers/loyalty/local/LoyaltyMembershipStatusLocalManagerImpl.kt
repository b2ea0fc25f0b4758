/*
 * Keeps one loyalty membership status as a JSON cache entry under a fixed key in the SQLite
 * helper, running every operation on the injected dispatcher. Saving encodes the status, stamps
 * the current time and an expiry, then inserts or updates; reading decodes it back; deleting
 * removes the key.
 */
package com.ixleto.android.managers.loyalty.local

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import models.loyalty.membership.LoyaltyMembershipStatus

class LoyaltyMembershipStatusLocalManagerImpl(
    private val dbHelper: AlaskaDbHelper,
    private val dispatcher: CoroutineDispatcher,
    private val json: Json
) : LoyaltyMembershipStatusLocalManager {

    override suspend fun getLoyaltyMembershipStatus(): LoyaltyMembershipStatus? {
        return withContext(dispatcher) {
            // Yields null both when no entry exists and when the stored JSON fails to decode,
            // because runCatching turns any decode exception into null.
            dbHelper.getByKey(LOYALTY_MEMBERSHIP_STATUS_KEY)?.let { data ->
                runCatching {
                    json.decodeFromString<LoyaltyMembershipStatus>(data.data)
                }.getOrNull()
            }
        }
    }

    override suspend fun saveLoyaltyMembershipStatus(loyaltyMembershipStatus: LoyaltyMembershipStatus?) {
        withContext(dispatcher) {
            val cacheEntryPojo = AlaskaCacheEntryPojo().apply {
                this.key = LOYALTY_MEMBERSHIP_STATUS_KEY
                // The type field reuses the key string.
                this.type = LOYALTY_MEMBERSHIP_STATUS_KEY
                this.data = json.encodeToString(loyaltyMembershipStatus)
                // Expiry is the save time plus 86400000 ms (24 hours), e.g. a save at 1000 stores
                // "86401000".
                this.expiresInMilliSeconds = (System.currentTimeMillis() + 86400000).toString()
                this.lastUpdatedTime = System.currentTimeMillis().toString()
            }

            // The lookup picks the write: the first save inserts a row and later saves overwrite
            // it through update.
            if (dbHelper.getByKey(LOYALTY_MEMBERSHIP_STATUS_KEY) == null) {
                dbHelper.put(cacheEntryPojo)
            } else {
                dbHelper.update(cacheEntryPojo)
            }
        }
    }

    override suspend fun deleteLoyaltyMembershipStatus() {
        withContext(dispatcher) {
            dbHelper.deleteByKey(LOYALTY_MEMBERSHIP_STATUS_KEY)
        }
    }

    companion object {
        const val LOYALTY_MEMBERSHIP_STATUS_KEY = "loyalty_membership"
    }
}
