/*
 * Stores a passenger's document verification response as Gson JSON in the shared SQLite cache.
 * Each row is keyed by the identifier's cache object identifier and tagged with the
 * passenger_document_status type. A save updates an existing row or puts a new one, a read parses
 * the JSON back, and a delete skips keys that have no row.
 */
package com.ixleto.android.managers

import android.content.Context
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.docverification.DocVerificationResponse
import com.ixleto.android.models.docverification.PassengerDocIdentifier
import com.google.gson.Gson

object PassengerDocumentStatusDataManager {
    fun addOrUpdateDataInCache(context: Context, identifier: PassengerDocIdentifier, data: DocVerificationResponse): Boolean {
        val pojo = AlaskaCacheEntryPojo().apply {
            key = identifier.cacheObjectIdentifier
            this.data = Gson().toJson(data)
            lastUpdatedTime = System.currentTimeMillis().toString()
            type = "passenger_document_status"
        }
        val cache = AlaskaDbHelper.getInstance(context)
        // The key lookup chooses between update and put, so repeated saves for one identifier go
        // through update; the Boolean is whatever that cache call returns.
        if (cache.getByKey(pojo.key) != null) {
            return cache.update(pojo)
        } else {
            return cache.put(pojo)
        }
    }

    fun getPassengerDocStatusByKey(context: Context, identifier: PassengerDocIdentifier): DocVerificationResponse? {
        return AlaskaDbHelper.getInstance(context)
            .getByKey(identifier.cacheObjectIdentifier)?.let {
                // This return leaves the whole function; with no cached row the ?.let is skipped
                // and null is returned.
                return Gson().fromJson(it.data, DocVerificationResponse::class.java)
            }
    }

    fun deleteDataInCache(context: Context, identifier: PassengerDocIdentifier): Boolean {
        val cache = AlaskaDbHelper.getInstance(context)
        val key = identifier.cacheObjectIdentifier
        if (cache.getByKey(key) != null) {
            return cache.deleteByKey(key)
        } else {
            // A missing key counts as already deleted, so this reports true without touching the
            // cache.
            return true
        }
    }
}
