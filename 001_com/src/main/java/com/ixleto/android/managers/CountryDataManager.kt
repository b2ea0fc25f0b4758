package com.ixleto.android.managers

import android.content.Context
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.Country
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Caches the whole country list as one JSON record under a single fixed key.
 */
object CountryDataManager {
    // Generate key for our record.
    private val countryKey: String
        get() = "country"

    /**
     * Stores new json data against our key in sqldata base with ability to provide expiry time.
     *
     * @param expiryTimeInMilliSeconds to provide when this cache entry expires.
     * @param countriesJson value of the message or data to be stored.
     * @return true if successfully cached and false if caching failed.
     */
    fun addOrUpdateCountriesToCache(
        context: Context?,
        expiryTimeInMilliSeconds: Long,
        countriesJson: String,
    ): Boolean {
        val pojo = AlaskaCacheEntryPojo().apply {
            type = "support"
            data = countriesJson
            key = countryKey
            // Expiry and update time are stored as millisecond strings.
            expiresInMilliSeconds = expiryTimeInMilliSeconds.toString()
            lastUpdatedTime = "${System.currentTimeMillis()}"
        }

        val dbHelper = AlaskaDbHelper.getInstance(context)
        // Inserts on first use and overwrites the existing entry afterwards.
        return if (dbHelper.getByKey(pojo.key) == null) {
            dbHelper.put(pojo)
        } else {
            dbHelper.update(pojo)
        }
    }

    /**
     * Fetches the cached list of countries if it exists.
     *
     * @return the cached countries, or an empty list if nothing is cached.
     */
    fun getCountries(context: Context?): List<Country> {
        val emptyCountries = listOf<Country>()

        val typeToken = object : TypeToken<List<Country>>() {}.type
        // Expiry is not checked here, so any stored entry is parsed and returned.
        AlaskaDbHelper.getInstance(context).getByKey(countryKey)?.let {
            return Gson().fromJson(it.data, typeToken)
        } ?: kotlin.run {
            return emptyCountries
        }
    }
}
