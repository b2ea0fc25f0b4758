package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.Airport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Caches the whole airport list as one JSON entry under a single fixed key, so every write
 * replaces the entire list rather than merging into it.
 */
public class AirportsDataManager {

    private static final AirportsDataManager ourInstance = new AirportsDataManager();

    static AirportsDataManager getInstance() {
        return ourInstance;
    }

    private AirportsDataManager() {
    }

    /**
     * Adding or updating airports to cache.
     * @param context application context
     * @param expiresInMilliSeconds expire time in milliseconds
     * @param airports list of airports
     * @return boolean indicate if adding or updating successful
     */
    public boolean addOrUpdateAirportsToCache(Context context, long expiresInMilliSeconds, List<Airport> airports) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

        AlaskaCacheEntryPojo item = new AlaskaCacheEntryPojo();
        item.setType("airports");
        item.setData(new Gson().toJson(airports));
        item.setKey(getAirportsKey());
        // The expiry is stored as a string; getAirports itself does not compare against it and
        // returns whatever entry the helper finds.
        item.setExpiresInMilliSeconds(String.valueOf(expiresInMilliSeconds));

        // Put for a new key, update for an existing one; the result is whatever the helper reports
        // for that write.
        AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(item.getKey());
        if (entry == null) { // no record in the cache
            return alaskaDbHelper.put(item);
        } else {
            return alaskaDbHelper.update(item);
        }
    }

    /**
     * Get the airports list from cache.
     * @param context application context
     * @return list of airports
     */
    public List<Airport> getAirports(Context context) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(getAirportsKey());

        List<Airport> airports;
        if (entry != null) {
            // The TypeToken keeps the element type, which is erased at runtime and would otherwise
            // be lost during parsing.
            airports = new Gson().fromJson(entry.getData(), new TypeToken<ArrayList<Airport>>(){}.getType());
        } else {
            // A missing entry gives an empty, mutable list, never null.
            airports = new ArrayList<Airport>();
        }

        return airports;
    }

    /**
     * Get the airports list from cache, and they are returned in hash table.
     * @param context application context
     * @return hash table of airports
     */
    public Hashtable<String, Airport> getAirportInHashTable(Context context) {
        Hashtable<String, Airport> airportHashtable = new Hashtable<String, Airport>();
        for (Airport ap : this.getAirports(context)) {
            // With duplicate codes the later airport replaces the earlier one. Hashtable rejects
            // null keys and values, so an airport with a null code throws here.
            airportHashtable.put(ap.getCode(), ap);
        }

        return airportHashtable;
    }

    /**
     * Get the airports from cache in AlaskaCacheEntryPojo
     * @param context application context
     * @return AlaskaCacheEntryPojo
     */
    public AlaskaCacheEntryPojo getAirportsInCachePojo(Context context) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(getAirportsKey());

        return entry;
    }

    /**
     * The key also equals the type string; changing it leaves previously cached airports
     * unreachable.
     */
    private String getAirportsKey() {
        return "airports";
    }


}
