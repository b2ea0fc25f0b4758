/*
 * Caches day-of-flight results as JSON rows of type "day_of_flight", keyed by the exact text of
 * the request body that produced them and tagged with the confirmation code in the extra column. A
 * single result is read, replaced or deleted by rebuilding that key from the request body.
 * getDayOfFlightsInCachePojos gathers every row for a confirmation code.
 */
package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.DayOfFlight;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DayOfFlightDataManager {

	private static final DayOfFlightDataManager ourInstance = new DayOfFlightDataManager();

	static DayOfFlightDataManager getInstance() {
		return ourInstance;
	}

	/**
	 * The constructor is public while getInstance is package-private; the class has no fields, so
	 * any extra instance reads and writes the same cached rows.
	 */
	public DayOfFlightDataManager() {
	}

	/**
	 * This method gets all the DOF data for a confirmation code
	 * @param context - the application context
	 * @param extra - extra field used here as confirmationNumber
	 * @return List<AlaskaCacheEntryPojo>
	 */
	public List<AlaskaCacheEntryPojo> getDayOfFlightsInCachePojos(Context context, String extra) {
		AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

		List<AlaskaCacheEntryPojo> entries = alaskaDbHelper.getByType(new String[]{"day_of_flight"});
		List<AlaskaCacheEntryPojo> selectedPojos = new ArrayList<AlaskaCacheEntryPojo>();
		for (AlaskaCacheEntryPojo entry : entries) {
			// The match is case-insensitive; a null argument returns an empty list, and rows
			// without an extra are skipped.
			if (extra != null && entry.getExtra() != null && entry.getExtra().equalsIgnoreCase(extra)) {
				selectedPojos.add(entry);
			}
		}

		return selectedPojos;
	}

	public boolean addOrUpdateDayOfFlightInfoToCache(Context context,
													 long expiresInMilliSeconds,
													 JsonObject requestBody,
													 DayOfFlight dayOfFlight,
													 String confirmationCode) {
		AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

		AlaskaCacheEntryPojo item = new AlaskaCacheEntryPojo();
		// Because the key is JsonObject.toString, the same fields added in a different order give
		// a different key and miss the cached row.
		item.setKey(getDayOfFlightKey(requestBody)); // primary key
		item.setData(new Gson().toJson(dayOfFlight)); // day of flight
		item.setType("day_of_flight");
		// The expiry and the last-update time are both stored as strings of milliseconds.
		item.setExpiresInMilliSeconds(String.valueOf(expiresInMilliSeconds)); // time to expire for DoF info
		item.setExtra(confirmationCode); // extra field for day of flight is confirmationCode
		item.setLastUpdatedTime(System.currentTimeMillis() + "");

		AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(item.getKey());
		if (entry == null) { // no record in the cache
			return alaskaDbHelper.put(item);
		} else {
			return alaskaDbHelper.update(item);
		}
	}

	/**
	 * Synchronized on the manager; returns the helper's delete result.
	 */
	public synchronized boolean deleteDayOfFlightInfoFromCache(Context context, JsonObject requestBody) {
		AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
		return alaskaDbHelper.deleteByKey(getDayOfFlightKey(requestBody));
	}

	public AlaskaCacheEntryPojo getDayOfFlightInCachePojo(Context context, JsonObject requestBody) {
		AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
		AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(getDayOfFlightKey(requestBody));
		return entry;
	}

	/**
	 * Returns null when no row exists for this request body.
	 */
	public DayOfFlight getDayOfFlightInfo(Context context, JsonObject requestBody) {
		AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
		AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(getDayOfFlightKey(requestBody));
		if (entry != null) {
			return new Gson().fromJson(entry.getData(), DayOfFlight.class);
		}

		return null;
	}

	private String getDayOfFlightKey(JsonObject requestBody) {
		// primary key is the request body in json format
		return requestBody.toString();
	}
}
