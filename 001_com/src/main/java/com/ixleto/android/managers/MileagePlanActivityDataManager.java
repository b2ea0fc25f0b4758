package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.MileagePlanActivityModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * Caches the whole activity list as one JSON row under the fixed key "mileage_activity", with no
 * expiry set.
 */
public class MileagePlanActivityDataManager  {

    private static MileagePlanActivityDataManager ourInstance = new MileagePlanActivityDataManager();

    static MileagePlanActivityDataManager getInstance() {
        return ourInstance;
    }

    private MileagePlanActivityDataManager() {
    }

    /**
     * This method will add MileagePlan Activity to cache.
     * Any previously cached MileagePlan Activity is removed and replaced with the
     * new MileagePlan Activity.
     *
     * @param context     Context
     * @param activityArrayList  ArrayList of MileagePlanActivityModel
     * @return boolean    true if MileagePlan Activity added successfully. false otherwise
     */
    public boolean addMileageActivitiesToCache(Context context,
                                              List<MileagePlanActivityModel> activityArrayList){

        // The old row is deleted before the new one is put, so the write is always an insert. If
        // put fails, no activity remains cached.
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);

        //Delete previously add cache and add fresh entry.
        dbHelper.deleteByKey(getMileageActivitiesKey());

        AlaskaCacheEntryPojo cachedActivityModel = new AlaskaCacheEntryPojo();

        cachedActivityModel.setKey(getMileageActivitiesKey());

        Gson gson = new Gson();
        // An empty list serialises to "[]", which is non-empty, so canShowCachedData still returns
        // true for it.
        String jsonEntries = gson.toJson(activityArrayList);

        cachedActivityModel.setData(jsonEntries);

        cachedActivityModel.setType("mileage_activity");

        cachedActivityModel.setLastUpdatedTime(String.valueOf(System.currentTimeMillis()));

          return dbHelper.put(cachedActivityModel);
    }

    /**
     * This method will delete a MileagePlan Activities from cache.
     *
     * @param context               Context
     * @return boolean              true if MileagePlan Activities deleted successfully. false otherwise
     */
    public synchronized boolean deleteMileageActivitiesFromCache(Context context) {
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        String CacheKey = getMileageActivitiesKey();

        return dbHelper.deleteByKey(CacheKey);
    }

    public AlaskaCacheEntryPojo getMileageActivitiesInCachePojo(Context context) {
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        String cacheKey = getMileageActivitiesKey();
        return dbHelper.getByKey(cacheKey);
    }

    /**
     * True only when a row exists with non-empty data text. The stored data must not be null.
     */
    public boolean canShowCachedData(Context context) {
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo cachedActivityModel = dbHelper.getByKey(getMileageActivitiesKey());

        return (cachedActivityModel != null && !cachedActivityModel.getData().isEmpty());
    }

    /**
     * The key string is also used as the row's type.
     */
    private String getMileageActivitiesKey () {
        return "mileage_activity";
    }

 }
