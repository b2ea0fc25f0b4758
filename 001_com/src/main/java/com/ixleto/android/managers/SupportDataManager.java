/*
 * Caches a single Support object in the app's SQLite-backed cache as a JSON string under the fixed
 * key "support". A write first looks up the key to choose between put and update. A read turns the
 * stored JSON back into a Support, or returns null when nothing is stored.
 */
package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.Support;
import com.google.gson.Gson;

public class SupportDataManager {
    private static SupportDataManager ourInstance = new SupportDataManager();

    public static SupportDataManager getInstance() {
        return ourInstance;
    }

    protected SupportDataManager() { }

    /**
     * Serializes with Gson and stores the lifetime and the current time in milliseconds as
     * strings. It then inserts or updates depending on whether the key already exists, and returns
     * the helper's success flag.
     */
    public boolean addOrUpdateSupportToCache(Context context, long cacheLifeLength, Support support) {
        AlaskaDbHelper helper = AlaskaDbHelper.getInstance(context);

        AlaskaCacheEntryPojo cacheEntryPojo = new AlaskaCacheEntryPojo();
        cacheEntryPojo.setType("support");
        cacheEntryPojo.setData(new Gson().toJson(support));
        cacheEntryPojo.setKey(getSupportKey());
        cacheEntryPojo.setExpiresInMilliSeconds("" + cacheLifeLength);
        cacheEntryPojo.setLastUpdatedTime("" + System.currentTimeMillis());

        boolean success;
        if (helper.getByKey(cacheEntryPojo.getKey()) == null) {
            success = helper.put(cacheEntryPojo);
        } else {
            success = helper.update(cacheEntryPojo);
        }

        return success;

    }

    /**
     * Expiry is not checked here; getSupportInCachePojo exposes the stored lifetime and update
     * time.
     */
    public Support getSupport(Context context) {
        AlaskaDbHelper helper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo cacheEntryPojo = helper.getByKey(getSupportKey());

        return cacheEntryPojo !=null ? new Gson().fromJson(cacheEntryPojo.getData(), Support.class) : null;

    }

    /**
     * Uses the application instance as the context, so callers need not pass one.
     */
    public void clearSupport() {
        AlaskaDbHelper helper = AlaskaDbHelper.getInstance(AlaskaApplication.getInstance());
        helper.deleteByKey(getSupportKey());
    }

    public AlaskaCacheEntryPojo getSupportInCachePojo(Context context) {
        AlaskaDbHelper helper = AlaskaDbHelper.getInstance(context);
        return helper.getByKey(getSupportKey());
    }

    /**
     * Every read, write and delete uses this one key, so at most one Support entry exists at a
     * time.
     */
    private String getSupportKey() {
        return "support";
    }



}
