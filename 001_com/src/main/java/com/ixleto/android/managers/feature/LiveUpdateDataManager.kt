/*
 * Keeps one JSON-serialized FlightStatusInfo per confirmation code in the shared cache table
 * behind AlaskaDbHelper, tagged with type "live_update". Every operation first derives the row key
 * from the confirmation code, then reads the table by that key. Saving then either updates or
 * inserts the row, removing either deletes it or does nothing, and reading either parses the row
 * or returns null. The object holds no state, and each call creates its own Gson.
 */
package com.ixleto.android.managers.feature

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.views.notification.flight.FlightStatusInfo
import com.google.gson.Gson

import java.util.Locale

/**
 * Performs crud operations on cache table
 */
object LiveUpdateDataManager {
    fun addOrUpdateDataInCache(
        dbHelper: AlaskaDbHelper,
        confirmationCode: String,
        data: FlightStatusInfo
    ): Boolean{
        var isAddedRecord = false
        val entryPojo = AlaskaCacheEntryPojo()
        entryPojo.key = getLiveUpdateKey(confirmationCode)
        val googleGson = Gson()
        entryPojo.data = googleGson.toJson(data)
        entryPojo.lastUpdatedTime = System.currentTimeMillis().toString()
        entryPojo.type = "live_update"

        // Checking first chooses update or put, so a repeated save replaces the earlier snapshot
        // rather than adding a second row; the result is whatever the helper reports.
        val existCacheEntry = dbHelper.getByKey(entryPojo.key)
        if(existCacheEntry != null){
            isAddedRecord = dbHelper.update(entryPojo)
        }else{
            isAddedRecord = dbHelper.put(entryPojo)
        }

        return isAddedRecord
    }

    fun removeDataInCache(
        dbHelper: AlaskaDbHelper,
        confirmationCode: String
    ): Boolean {
        var isCachedRemoved = false
        val cacheEntryKey = getLiveUpdateKey(confirmationCode)
        val existCacheEntry = dbHelper.getByKey(cacheEntryKey)
        if(existCacheEntry != null){
            return dbHelper.deleteByKey(cacheEntryKey)
        }else{
            // A missing entry counts as already removed, so the call still returns true.
            isCachedRemoved = true
        }
        return isCachedRemoved
    }

    fun getDataInCache(dbHelper: AlaskaDbHelper,
                       confirmationCode: String): FlightStatusInfo? {
        val existCacheEntry = dbHelper.getByKey(getLiveUpdateKey(confirmationCode))

        if(existCacheEntry != null){
            val result = existCacheEntry.data
            val googleGson = Gson()
            val entity = googleGson.fromJson<FlightStatusInfo>(result, FlightStatusInfo::class.java)
            return  entity
        }
        return null
    }

    /**
     * To get unique key for current user's build
     * confirmationCode - unique value of current user
     */
    private fun getLiveUpdateKey(confirmationCode: String): String {
        // Example: "ab12c" becomes "AB12C_LIVE_UPDATE", so codes that differ only in letter case
        // map to the same row.
        return (confirmationCode + "_live_update").uppercase(Locale.getDefault())
    }
}
