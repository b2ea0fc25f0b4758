/*
 * Caches the credit card list as one JSON-encoded database row under a fixed key, doing all work
 * on the injected dispatcher. Saving encodes the list and stores an absolute expiry time one day
 * ahead. Reading decodes the list only while that time has not been reached. Callers get an empty
 * list before any save, after deletion, or after expiry.
 */
package com.ixleto.android.managers.payment.local

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import models.paymentInfo.CreditCard

/**
 * Used as both the row key and its type, so each save replaces the single card entry rather than
 * adding another.
 */
private const val CREDIT_CARD_CACHE_KEY = "credit_card"

internal class PaymentLocalDataManagerImpl(
    private val dbHelper: AlaskaDbHelper, private val json: Json, private val dispatcher: CoroutineDispatcher
) : PaymentLocalDataManager {
    override suspend fun saveCreditCards(creditCards: List<CreditCard>) {
        withContext(dispatcher) {
            val entryPojo = AlaskaCacheEntryPojo()
            entryPojo.type = CREDIT_CARD_CACHE_KEY
            entryPojo.data = json.encodeToString(creditCards)
            entryPojo.key = CREDIT_CARD_CACHE_KEY
            // The cached cards expire after one day
            entryPojo.expiresInMilliSeconds = (System.currentTimeMillis() + (1000 * 60 * 60 * 24)).toString()
            entryPojo.lastUpdatedTime = System.currentTimeMillis().toString()

            // Inserts on the first save and updates afterwards, so at most one row exists for the
            // key.
            if (dbHelper.getByKey(entryPojo.key) == null) dbHelper.put(entryPojo) else dbHelper.update(entryPojo)
        }
    }

    override suspend fun deleteCreditCards() {
        withContext(dispatcher) {
            dbHelper.deleteByKey(CREDIT_CARD_CACHE_KEY)
        }
    }

    override suspend fun getCreditCards(): List<CreditCard> {
        return withContext(dispatcher) {
            val cacheEntryPojo = dbHelper.getByKey(CREDIT_CARD_CACHE_KEY)
            val currentTime = System.currentTimeMillis()

            cacheEntryPojo?.run {
                when {
                    // The stored value is a timestamp, not a duration. A list saved at time 0
                    // holds an expiry of 86,400,000, so a read at exactly that moment already
                    // returns empty because of the >= check.
                    currentTime >= this.expiresInMilliSeconds.toLong() -> emptyList()
                    else -> json.decodeFromString<List<CreditCard>>(this.data)
                }
            } ?: emptyList()
        }
    }
}
