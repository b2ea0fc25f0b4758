/*
 * Caches two kinds of bag data as Gson JSON rows in the shared SQLite cache. One set of
 * personalization options sits under a single fixed key, and individual personalized bags are
 * keyed per identifier with the personalized_bag type. Each save looks up the key first to choose
 * update or put, and each read parses the row back or returns null.
 */
package com.ixleto.android.managers

import android.content.Context
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.personalizedbag.BagPersonalizationOption
import com.ixleto.android.models.personalizedbag.PersonalizedBag
import com.ixleto.android.models.personalizedbag.PersonalizedBagIdentifier
import com.google.gson.Gson

object PersonalizedBagsDataManager {

    fun addOrUpdateBagPersonalizationOptionInCache(
        context: Context,
        bagPersonalizationOption: BagPersonalizationOption,
    ): Boolean {

        val pojo = AlaskaCacheEntryPojo().apply {
            data = Gson().toJson(bagPersonalizationOption)
            // With this fixed key there is only one options row, and each save replaces the
            // previous options rather than adding another.
            key = "personalized_bag_configs"
            lastUpdatedTime = System.currentTimeMillis().toString()
        }
        val cache = AlaskaDbHelper.getInstance(context)
        // An existing row is updated and a new key is put; the result is that call's Boolean.
        return if (cache.getByKey(pojo.key) != null) {
            cache.update(pojo)
        } else{
            cache.put(pojo)
        }
    }

    fun getBagPersonalizationOptionInCache(context: Context?): BagPersonalizationOption?{
        return AlaskaDbHelper.getInstance(context)
            .getByKey("personalized_bag_configs")?.let {
                // Returning from inside let exits the function with the parsed options; when no
                // row exists, the lookup's null skips let and becomes the result.
                return Gson().fromJson(it.data, BagPersonalizationOption::class.java)
            }
    }

    fun addOrUpdatePersonalizedBagInCache(
        context: Context,
        personalizedBagIdentifier: PersonalizedBagIdentifier,
        personalizedBag: PersonalizedBag
    ): Boolean {
        val pojo = AlaskaCacheEntryPojo().apply {
            data = Gson().toJson(personalizedBag)
            key = personalizedBagIdentifier.getCacheObjectIdentifier()
            type = "personalized_bag"
            lastUpdatedTime = System.currentTimeMillis().toString()
        }
        val cache = AlaskaDbHelper.getInstance(context)
        // Unlike the options row, this key comes from the identifier, so each identifier maps to
        // its own bag row.
        return if (cache.getByKey(personalizedBagIdentifier.getCacheObjectIdentifier()) != null) {
            cache.update(pojo)
        } else{
            cache.put(pojo)
        }
    }

    fun getPersonalizedBagInCache(
        context: Context,
        personalizedBagIdentifier: PersonalizedBagIdentifier
    ): PersonalizedBag? {
        return AlaskaDbHelper.getInstance(context)
            .getByKey(personalizedBagIdentifier.getCacheObjectIdentifier())?.let {
                // A missing row yields null; otherwise the stored JSON is parsed as a
                // PersonalizedBag.
                return Gson().fromJson(it.data, PersonalizedBag::class.java)
            }
    }

}
