package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.MyAccountTrip;
import com.google.gson.Gson;

import java.util.List;

/**
 * Caches the account's trip list as one JSON row under the fixed key "my_trips". Each write
 * replaces the whole list.
 */
public class MyTripsDataManager {

    private static MyTripsDataManager ourInstance = new MyTripsDataManager();

    static MyTripsDataManager getInstance() {
        return ourInstance;
    }

    private MyTripsDataManager() {
    }

    /**
     * This method will add/update MyAccountTrip
     * MyAccount trip is added to the database if it has not
     * been already added into db. Otherwise it is overwritten with the new MyTrips.
     *
     * @param context                     Context
     * @param expiresInMilliSeconds       The time after which the cached entry should be cleared
     * @param myAccountTripArrayList      ArrayList of MyAccountTrip
     * @return boolean     true if the database operation was successful. false otherwise
     */
    public boolean addOrUpdateMyTripsToCache(Context context,
                                             long expiresInMilliSeconds,
                                             List<MyAccountTrip> myAccountTripArrayList){

        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);

        AlaskaCacheEntryPojo cachedMyTrip = new AlaskaCacheEntryPojo();

        cachedMyTrip.setKey(getMyTripsKey());
        Gson gson = new Gson();
        String jsonEntries = gson.toJson(myAccountTripArrayList);

        cachedMyTrip.setData(jsonEntries);
        cachedMyTrip.setType("my_trips");
        // The duration is stored as text exactly as given and is not added to the current time
        // here.
        cachedMyTrip.setExpiresInMilliSeconds(String.valueOf(expiresInMilliSeconds));

        cachedMyTrip.setLastUpdatedTime(System.currentTimeMillis() + "");

        // Inserts for a new key and updates an existing one, returning the result of that call.
        if (dbHelper.getByKey(cachedMyTrip.getKey()) == null) {
            return dbHelper.put(cachedMyTrip);
        } else {
            return dbHelper.update(cachedMyTrip);
        }

    }

    /**
     * This method will delete MyAccountTrip from database .
     *
     * @param context        Context
     * @return boolean       true if the operation was successful. false otherwise
     */
    public synchronized boolean deleteMyTripsFromCache(Context context) {
        // Synchronized on this instance, while the add and get methods are not.
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        String cacheKey = getMyTripsKey();
        return dbHelper.deleteByKey(cacheKey);
    }

    /**
     * This method will retrieve myTrip from database.
     *
     * @param ctx                     Context
     * @return AlaskaCacheEntryPojo   Returns the cached entry if available in cache. null otherwise
     */
    public AlaskaCacheEntryPojo getMyTripsInCachePojo(Context ctx) {
        // Expiry is not checked here, so an expired row is still returned.
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(ctx);
        String cacheKey = getMyTripsKey();
        // Pull from cache
        return dbHelper.getByKey(cacheKey);
    }

    /**
     * The key string is also used as the row's type.
     */
    private String getMyTripsKey () {
        return "my_trips";
    }
}
