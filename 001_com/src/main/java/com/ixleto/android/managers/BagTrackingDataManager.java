package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.bag_tracking.BagTracking;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 * Bag tracking data manager.  It will maintain the bag tracking data and will store them in cache as pojo.
 */
public class BagTrackingDataManager {

    /**
     * Created eagerly when the class loads.
     */
    private static BagTrackingDataManager ourInstance = new BagTrackingDataManager();

    public static BagTrackingDataManager getInstance() {
        return ourInstance;
    }

    private BagTrackingDataManager() {
    }

    /**
     * Add or update bag tracking data to cache.
     * @param context application context.
     * @param bagTracking bag tracking data to store.
     * @return boolean indicate whether or not adding to cache is successful.
     */
    public Boolean addOrUpdateBagTrackingToCache(Context context, BagTracking bagTracking) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

        AlaskaCacheEntryPojo item = new AlaskaCacheEntryPojo();
        // The extra field holds the confirmation code so getBagTrackingList can filter entries by
        // PNR.
        item.setExtra(bagTracking.getConfirmationCode());
        item.setKey(getBagTrackingKey(bagTracking));
        item.setData(new Gson().toJson(bagTracking));
        item.setType("bag_tracking");
        // Last-updated time in epoch milliseconds, stored as text.
        item.setLastUpdatedTime(String.valueOf(System.currentTimeMillis()));

        AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(item.getKey());
        if (entry == null) { // no record in the cache
            return alaskaDbHelper.put(item);
        } else {
            return alaskaDbHelper.update(item);
        }
    }

    /**
     * Get a list of bag tracking data for a particular PNR.
     * @param context application context.
     * @param pnrNumber PNR.
     * @return list of bag tracking results for a particular PNR.
     */
    public List<BagTracking> getBagTrackingList (Context context, String pnrNumber) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        List<BagTracking> bagTrackings = new ArrayList<BagTracking>();

        // Loads every bag-tracking entry and filters in memory, so the cost grows with all cached
        // bags, not only this PNR's.
        List<AlaskaCacheEntryPojo> entries = alaskaDbHelper.getByType(new String[]{"bag_tracking"});
        List<AlaskaCacheEntryPojo> matches = new ArrayList<AlaskaCacheEntryPojo>();
        for (AlaskaCacheEntryPojo entry : entries) {
            // Case-insensitive match; a null pnrNumber matches nothing, and every stored entry is
            // expected to carry a non-null extra.
            if (entry.getExtra().equalsIgnoreCase(pnrNumber)) {
                matches.add(entry);
            }
        }

        Gson gson = new Gson();
        for (AlaskaCacheEntryPojo entry : matches) {
            bagTrackings.add(gson.fromJson(entry.getData(), BagTracking.class));
        }

        return bagTrackings;
    }

    /**
     * Uppercased with the default locale, for example code "abc123" and tag "0027" give
     * "ABC123:0027". getBagTrackingByKey looks its key up verbatim, so callers must pass this
     * uppercased form.
     */
    private String getBagTrackingKey(BagTracking bagTracking) {
        // key is looked like this: <pnr>:<bridaViaNumber>
        return (bagTracking.getConfirmationCode() + ":" + bagTracking.getBridaViaNumber()).toUpperCase(Locale.getDefault());
    }

    /**
     * Get the DB pojo for a bag tracking result.
     * @param context application context.
     * @param bagTracking bag tracking result.
     * @return AlaskaCacheEntryPojo for a specific bag tracking result.
     */
    public AlaskaCacheEntryPojo getBagTrackingPojo(Context context, BagTracking bagTracking) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(getBagTrackingKey(bagTracking));

        return entry;
    }

    /**
     * Retrieve BagTracking object by key name from DB.
     * @param context application context.
     * @param key bag tracking key.
     * @return BagTracking object.
     */
    public BagTracking getBagTrackingByKey(Context context, String key) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(key);

        if (entry != null) {
            return new Gson().fromJson(entry.getData(), BagTracking.class);
        }

        return null;
    }
}
