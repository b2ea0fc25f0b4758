/*
 * Caches a single NewHomepageModuleConfig as a Gson JSON string in AlaskaDbHelper under one fixed
 * key. Saving updates the entry if one exists and inserts it otherwise. Reading parses the JSON
 * back, and deleting removes the entry only when it is present.
 */
package com.ixleto.android.managers

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.newhomepage.NewHomepageModuleConfig
import com.google.gson.Gson

object NewHomecardDataManager {

    fun addOrUpdateNewHomecardToCache(
        dbHelper: AlaskaDbHelper,
        expiryTimeInMilliSeconds: Long,
        data: NewHomepageModuleConfig
    ): Boolean {
        val entry = AlaskaCacheEntryPojo()
        entry.key = getNewHomecardKey()
        entry.data = Gson().toJson(data)
        // The save time in epoch milliseconds and the expiry are stored as decimal strings, and
        // getDataInCache does not read them.
        entry.lastUpdatedTime = System.currentTimeMillis().toString()
        entry.expiresInMilliSeconds = expiryTimeInMilliSeconds.toString()
        // The type field reuses the key constant.
        entry.type = getNewHomecardKey()

        // Update the existing entry if present, otherwise insert a new one
        return if (dbHelper.getByKey(entry.key) != null) {
            dbHelper.update(entry)
        } else {
            dbHelper.put(entry)
        }
    }

    fun getDataInCache(dbHelper: AlaskaDbHelper): NewHomepageModuleConfig? {
        val key = getNewHomecardKey()

        // This returns null when no entry exists for the key.
        dbHelper.getByKey(key)?.let { entry ->
            return Gson().fromJson(entry.data, NewHomepageModuleConfig::class.java)
        }
        return null
    }

    fun deleteDataInCache(dbHelper: AlaskaDbHelper): Boolean {
        val key = getNewHomecardKey()

        if (dbHelper.getByKey(key) != null) {
           return dbHelper.deleteByKey(key)
        }
        // An absent entry counts as success, so callers get true whether the entry was removed or
        // was never there.
        return true
    }

    private fun getNewHomecardKey() =
        "new_homecard"
}
