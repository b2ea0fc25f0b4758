package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.waitlist.PriorityListGroup;
import com.google.gson.Gson;

/**
 * Caches priority list groups per flight as JSON rows of type "priority_list". Keys share the
 * flight status layout but use a different prefix, so both caches can hold the same flight without
 * colliding.
 */
public class PriorityListDataManager {

    private static PriorityListDataManager ourInstance = new PriorityListDataManager();

    static PriorityListDataManager getInstance() {
        return ourInstance;
    }

    private PriorityListDataManager() {
    }

    /**
     * This method will add/update the Priority List Information. Priority list information is added
     * to the database if it has not been already added into db. Otherwise it is overwritten with
     * the new value.
     *
     * @param context                  Context
     * @param expiresInMilliSeconds    The time after which the cached entry should be cleared
     * @param priorityListGroup        PriorityListGroup
     * @param carrierCode              String
     * @param flightNumber             String
     * @param flightDate               The date of the flight retrieved
     * @param route                    The departure -> arrival airports
     * @param extra                    Extra data
     */
    public boolean addOrUpdatePriorityListsToCache(Context context,
                                                   long expiresInMilliSeconds,
                                                   PriorityListGroup priorityListGroup,
                                                   String carrierCode,
                                                   String flightNumber,
                                                   String flightDate,
                                                   String route,
                                                   String extra) {
        // expiresInMilliSeconds is stored as text exactly as given and is not added to the current
        // time here.
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo priorityLists;

        priorityLists = new AlaskaCacheEntryPojo();
        // Callers must pass carrier, number, date and route in the same form for reads and
        // deletes, or the key will not match.
        priorityLists.setKey(getPriorityListKey(carrierCode, flightNumber, flightDate, route));
        Gson gson = new Gson();
        priorityLists.setData(gson.toJson(priorityListGroup));
        priorityLists.setType("priority_list");
        priorityLists.setExpiresInMilliSeconds(String.valueOf(expiresInMilliSeconds));
        priorityLists.setExtra(extra);

        priorityLists.setLastUpdatedTime(System.currentTimeMillis() + "");
        boolean storePriorityLists;
        // Inserts for a new key and updates an existing one. The result of that call is returned.
        if (dbHelper.getByKey(priorityLists.getKey()) == null) {
            storePriorityLists = dbHelper.put(priorityLists);
        } else {
            storePriorityLists = dbHelper.update(priorityLists);
        }

        return storePriorityLists;

    }

    /**
     * Deletes the cached priority list entry.
     *
     * @param context       Context
     * @param carrierCode   String
     * @param flightNumber  String
     * @param flightDate    The date of the flight retrieved
     * @param route         String
     *
     * @return boolean      Results of the deletion
     */
    public synchronized boolean deletePriorityListFromCache
            (Context context, String carrierCode, String flightNumber, String flightDate, String route) {
        // Synchronized on this instance, while the add and get methods are not.
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        String CacheKey = getPriorityListKey(carrierCode, flightNumber, flightDate, route);

        return dbHelper.deleteByKey(CacheKey);
    }

    /**
     *
     * @param context       Context
     * @param carrierCode   String
     * @param flightNumber  String
     * @param flightDate    The date of the flight retrieved
     * @param route         String
     *
     * @return AlaskaCacheEntryPojo
     */
    public AlaskaCacheEntryPojo getPriorityListInCachePojo(Context context, String carrierCode, String flightNumber, String flightDate, String route) {

        // Returns the raw row with its expiry and timestamp, without checking expiry.
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        // Pull from cache
        String PriorityListsKey = getPriorityListKey(carrierCode, flightNumber, flightDate, route);
        AlaskaCacheEntryPojo PriorityListsCachedItem = dbHelper.getByKey(PriorityListsKey);

        return PriorityListsCachedItem;

    }

    /**
     *
     * @param carrierCode   String
     * @param flightNumber  String
     * @param flightDate    The date of the flight retrieved
     * @param route         String
     *
     * @return the priority list key
     */
    private String getPriorityListKey (String carrierCode, String flightNumber, String flightDate, String route) {
        // Example: "as", "12", the formatted date and "sea-lax" give "PRIORITY_LIST:AS:12:" + date
        // + ":SEA-LAX". The whole string is upper-cased, the prefix included.
        return  String.format("%s:%s:%s:%s:%s",
                "priority_list",
                carrierCode,
                flightNumber,
                flightDate,
                route).toUpperCase();
    }
}
