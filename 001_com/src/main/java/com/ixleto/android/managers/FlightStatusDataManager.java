/*
 * Caches FlightStatus objects as Gson JSON rows of type "flight_status" in AlaskaDbHelper, with an
 * optional expiry value and a free-form extra tag. Each row is keyed by a string built from
 * carrier, flight number, date and route. The Flight and FlightSegment overloads derive those four
 * values the same way: the scheduled departure is reformatted from "EEE, MMM dd, yyyy h:mm a" to
 * "yyyy-MM-dd", and the route is "DEP-ARR". Stores pick put or update after a getByKey lookup, and
 * deletes go either by the derived key or by a raw key.
 */
package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FlightStatusDataManager {

    /**
     * Eager singleton; the field and getter are package-private, so only classes in this package
     * reach it through getInstance.
     */
    static FlightStatusDataManager ourInstance = new FlightStatusDataManager();

    static FlightStatusDataManager getInstance() {
        return ourInstance;
    }

    private FlightStatusDataManager() {
    }

    /**
     * Returns entries whose extra tag equals extraInfo ignoring case; a null extraInfo yields an
     * empty list, and entries with no extra tag are always skipped.
     */
    public List<AlaskaCacheEntryPojo> getFlightStatusInCachePojos(Context context, String extraInfo) {

        List<AlaskaCacheEntryPojo> resultList = new ArrayList<>();
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);

        String[] types = {"flight_status"};
        List<AlaskaCacheEntryPojo> itemList = dbHelper.getByType(types);
        for (AlaskaCacheEntryPojo item : itemList) {
            if (extraInfo == null || item.getExtra() == null) {
                continue;
            }
            if (item.getExtra().equalsIgnoreCase(extraInfo)) {
                resultList.add(item);
            }
        }
        return resultList;

    }

    /**
     * This method will add/update the FlightStatus Information. Flight status information is added
     * to the database if it has not been already added into db. Otherwise it is overwritten with
     * the new value.
     *
     * @param context                  Context
     * @param carrierCode              String
     * @param flightNumber             String
     * @param flightDate               The date of the flight retrieved
     * @param route                    The departure -> arrival airports
     * @param expiresInMilliSeconds    The time after which the cached entry should be cleared
     */
    public boolean addOrUpdateFlightStatusInfoToCache(Context context, long expiresInMilliSeconds, FlightStatus flightStatus, String carrierCode, String flightNumber, String flightDate, String route, String extra) {
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo flightStatusInfo;

        flightStatusInfo = new AlaskaCacheEntryPojo();
        // The key comes from getFlightStatusKey, so getFlightStatusInfo and
        // deleteFlightStatusInfoFromCache find this row only when called with the same four
        // values.
        flightStatusInfo.setKey(getFlightStatusKey(carrierCode, flightNumber, flightDate, route));
        Gson gson = new Gson();
        flightStatusInfo.setData(gson.toJson(flightStatus));
        flightStatusInfo.setType("flight_status");
        // The value is stored as a decimal string exactly as passed; no current time is added
        // here.
        flightStatusInfo.setExpiresInMilliSeconds(String.valueOf(expiresInMilliSeconds));
        flightStatusInfo.setExtra(extra);

        flightStatusInfo.setLastUpdatedTime(System.currentTimeMillis() + "");
        boolean storeFlightStatusInfoResult;
        // An existing key is overwritten in place rather than duplicated.
        if (dbHelper.getByKey(flightStatusInfo.getKey()) == null) {
            storeFlightStatusInfoResult = dbHelper.put(flightStatusInfo);
        } else {
            storeFlightStatusInfoResult = dbHelper.update(flightStatusInfo);
        }

        return storeFlightStatusInfoResult;

    }

    /**
     * This method will add/update the FlightStatus Information. Flight status information is added
     * to the database if it has not been already added into db. Otherwise it is overwritten with
     * the new value.
     *
     * @param context          Context
     * @param cacheEntryPojo   AlaskaCacheEntryPojo
     */
    public boolean addOrUpdateFlightStatusInfoToCache(Context context, AlaskaCacheEntryPojo cacheEntryPojo) {
        // The entry is stored as given: the caller must already have set key, type and data,
        // because no timestamp or type is filled in here.
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        boolean storeFlightStatusInfoResult;
        if (dbHelper.getByKey(cacheEntryPojo.getKey()) == null) {
            storeFlightStatusInfoResult = dbHelper.put(cacheEntryPojo);
        } else {
            storeFlightStatusInfoResult = dbHelper.update(cacheEntryPojo);
        }
        return storeFlightStatusInfoResult;
    }

    /**
     * Deletes the cached flight status entry.
     *
     * @param context       Context
     * @param carrierCode   String
     * @param flightNumber  String
     * @param flightDate    The date of the flight retrieved
     * @param route         String
     *
     * @return boolean
     */
    public synchronized boolean deleteFlightStatusInfoFromCache
            (Context context, String carrierCode, String flightNumber, String flightDate, String route) {
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        // Derives the key the same way as the store method so the delete hits the same row.
        String CacheKey = getFlightStatusKey(carrierCode, flightNumber, flightDate, route);

        // synchronized only serializes the two delete methods on this instance; the store methods
        // are not synchronized.
        return dbHelper.deleteByKey(CacheKey);
    }

    /**
     * Deletes the cached entry with the given key.
     *
     * @param context       Context
     * @param key   String
     * @return boolean
     */
    public synchronized boolean deleteFlightStatusInfoFromCache
            (Context context, String key) {
        // Takes a key already built, for example by the public getFlightStatusKey(Flight).
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        return dbHelper.deleteByKey(key);
    }

    public AlaskaCacheEntryPojo getFlightStatusInCachePojo(Context context, String carrierCode, String flightNumber, String flightDate, String route) {

        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        // Pull from cache
        String flightStatusKey = getFlightStatusKey(carrierCode, flightNumber, flightDate, route);
        // Returns the raw cache entry, including its expiry and lastUpdated fields, or whatever
        // getByKey returns when absent; no expiry check is made in this method.
        AlaskaCacheEntryPojo flightStatusCachedItem = dbHelper.getByKey(flightStatusKey);

        return flightStatusCachedItem;

    }

    public FlightStatus getFlightStatusInfo(Context context, String carrierCode, String flightNumber, String flightDate, String route) {

        FlightStatus flightStatus = null;
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        // Pull from cache
        String flightStatusKey = getFlightStatusKey(carrierCode, flightNumber, flightDate, route);
        AlaskaCacheEntryPojo flightStatusCachedItem = dbHelper.getByKey(flightStatusKey);

        // With no cached row, the method returns null rather than an empty FlightStatus.
        if (flightStatusCachedItem != null) {
            Gson gson = new Gson();
            flightStatus = gson.fromJson(flightStatusCachedItem.getData(), FlightStatus.class);
        }

        return flightStatus;
    }

    public FlightStatus getFlightStatusInfo(Context context, FlightSegment flightSegment) {

        AirlineFlight airlineFlight = flightSegment.getMarketedBy();
        FlightEndPoint departureInfo = flightSegment.getDepartureInfo();
        FlightEndPoint arrivalInfo = flightSegment.getArrivalInfo();
        // Reformats the departure time text to a date only, dropping the time of day, so every
        // status for the same scheduled day shares a key.
        String flightDate = AlaskaDateUtil.formatDate(
                departureInfo.getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd");
        // Route is departure code, a hyphen, then arrival code; for airports abc and xyz it is
        // "abc-xyz".
        String route = departureInfo.getAirport().getCode() +
                "-" +
                arrivalInfo.getAirport().getCode();

        // Uses the marketing carrier's code and flight number, not any operating carrier's.
        return getFlightStatusInfo(context,
                airlineFlight.getAirline().getCode(),
                airlineFlight.getFlightNumber(),
                flightDate,
                route);
    }

    /**
     * Same key derivation as the FlightSegment overload, applied to a Flight.
     */
    public FlightStatus getFlightStatusInfo(Context context, Flight flight) {

        AirlineFlight airlineFlight = flight.getMarketedBy();
        String flightDate = AlaskaDateUtil.formatDate(
                flight.getDepartureInfo().getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd");
        String route = flight.getDepartureInfo().getAirport().getCode() +
                "-" +
                flight.getArrivalInfo().getAirport().getCode();

        return getFlightStatusInfo(context,
                airlineFlight.getAirline().getCode(),
                airlineFlight.getFlightNumber(),
                flightDate,
                route);
    }

    /**
     * Builds the same key the lookups use, so callers can pass it to the key-based delete.
     */
    public String getFlightStatusKey(Flight flight) {

        AirlineFlight airlineFlight = flight.getMarketedBy();
        String flightDate = AlaskaDateUtil.formatDate(
                flight.getDepartureInfo().getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a",
                "yyyy-MM-dd");
        String route = flight.getDepartureInfo().getAirport().getCode() +
                "-" +
                flight.getArrivalInfo().getAirport().getCode();

        String airlineCode = airlineFlight.getAirline().getCode();
        String flightNumber = airlineFlight.getFlightNumber();

        return getFlightStatusKey(airlineCode, flightNumber, flightDate, route);

    }

    private String getFlightStatusKey (String carrierCode, String flightNumber, String flightDate, String route) {
        // Upper-casing makes keys match regardless of input case: carrier "as", flight "12", route
        // "abc-xyz" and a date D give "FLIGHT_STATUS:AS:12:D:ABC-XYZ". A null argument is
        // formatted as "null" and becomes "NULL".
        return  String.format("%s:%s:%s:%s:%s",
                "flight_status",
                carrierCode,
                flightNumber,
                flightDate,
                route).toUpperCase();
    }
}
