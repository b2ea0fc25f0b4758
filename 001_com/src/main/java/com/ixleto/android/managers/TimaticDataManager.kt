/*
 * Saves, reads and deletes document validation responses in the shared SQLite cache as JSON. Each
 * row is keyed by the identifier's cache object identifier and tagged
 * timatic_document_verification. It follows the same lookup, then update or put, pattern as the
 * other cache managers, and its delete also skips absent keys. Every conversion reuses the one
 * Gson instance held in the private field.
 */
package com.ixleto.android.managers

import android.content.Context
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.core.network.response.ValidateDocumentsResponse
import com.ixleto.android.models.docverification.TimaticDocIdentifier
import com.google.gson.Gson

object TimaticDataManager {
    private val gson = Gson()

    fun addOrUpdateDataInCache(context: Context, identifier: TimaticDocIdentifier, data: ValidateDocumentsResponse): Boolean {
        val pojo = AlaskaCacheEntryPojo().apply {
            key = identifier.getCacheObjectIdentifier()
            this.data = gson.toJson(data)
            lastUpdatedTime = System.currentTimeMillis().toString()
            type = "timatic_document_verification"
        }
        val cache = AlaskaDbHelper.getInstance(context)
        // An existing row for the key is updated, otherwise a new row is put, and the cache call's
        // Boolean is returned.
        return if (cache.getByKey(pojo.key) != null) cache.update(pojo) else
            cache.put(pojo)
    }

    fun getPassengerDocStatusByKey(context: Context, identifier: TimaticDocIdentifier): ValidateDocumentsResponse? {
        return AlaskaDbHelper.getInstance(context)
            .getByKey(identifier.getCacheObjectIdentifier())?.let {
                return gson.fromJson(it.data, ValidateDocumentsResponse::class.java)
            }
    }

    fun deleteDataInCache(context: Context, identifier: TimaticDocIdentifier): Boolean {
        val cache = AlaskaDbHelper.getInstance(context)
        val key = identifier.getCacheObjectIdentifier()
        // An absent key returns true without calling deleteByKey.
        return if (cache.getByKey(key) != null) cache.deleteByKey(key) else true
    }
}
