/*
 * Caches flight segments as Gson JSON rows of type "segment", keyed by flight number, departure
 * date and both airport codes joined with slashes. A row is inserted when its key is new and
 * replaced otherwise. Deleting a segment rebuilds its key from the segment's own fields, clears
 * the flight status and priority list cached for the same flight, and posts
 * TRACKING_FLIGHT_DELETED. Writers synchronize on the single instance; readers do not.
 */
package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SegmentDataManager {

    private static SegmentDataManager ourInstance = new SegmentDataManager();

    /**
     * This accessor is package-private, so only classes in the managers package can reach the
     * instance.
     */
    static SegmentDataManager getInstance() {
        return ourInstance;
    }

    private SegmentDataManager() {
    }

    /**
     * Parses every "segment" row into a FlightSegment. Unlike reservations, no row columns are
     * copied onto the parsed objects.
     */
    public List<FlightSegment> getSegments(Context context) {
        List<FlightSegment> segments = new ArrayList<>();
        List<AlaskaCacheEntryPojo> pojos = AlaskaDbHelper.
                getInstance(context).getByType(new String[]{"segment"});
        Gson gson = new Gson();
        for (AlaskaCacheEntryPojo pojo : pojos) {
            segments.add(gson.fromJson(pojo.getData(), FlightSegment.class));
        }
        return segments;
    }

    public List<AlaskaCacheEntryPojo> getSegmentsInCachePojos(Context context) {
        return AlaskaDbHelper.
                getInstance(context).getByType(new String[]{"segment"});
    }

    /**
     * Writes the given row as is, inserting it when the key is new and replacing the stored row
     * otherwise, and returns the helper's result.
     */
    public synchronized boolean addToCache(Context context, AlaskaCacheEntryPojo pojo) {
        boolean result = false;
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo existingData = alaskaDbHelper.getByKey(pojo.getKey());
        if (existingData == null) {
            result = alaskaDbHelper.put(pojo);
        } else {
            result = alaskaDbHelper.update(pojo);
        }

        return result;
    }

    /**
     * Returns null when nothing is cached under the composed key. Because the key is plain
     * concatenation, the arguments must match, character for character, the forms used when the
     * segment was stored.
     */
    public FlightSegment getSegment(Context context, String flightNumber, String departureDate,
                                    String departureAirport, String arrivalAirport) {
        AlaskaCacheEntryPojo pojo = AlaskaDbHelper.getInstance(context).
                getByKey(getSegmentKey(flightNumber, departureDate, departureAirport, arrivalAirport));

        if (pojo != null) {
            return new Gson().fromJson(pojo.getData(), FlightSegment.class);
        }

        return null;
    }

    public AlaskaCacheEntryPojo getSegmentInCachePojo(Context context, String flightNumber, String departureDate,
                                                      String departureAirport, String arrivalAirport) {
        return AlaskaDbHelper.getInstance(context).
                getByKey(getSegmentKey(flightNumber, departureDate, departureAirport, arrivalAirport));
    }

    /**
     * The departureDate is stored in the key exactly as given, while deleteSegmentFromCache
     * derives the date as "yyyy-MM-dd". The delete therefore finds this row only if that form was
     * used here. An existing row is replaced completely.
     */
    public synchronized boolean addOrUpdateSegmentToCache(Context context, String flightNumber,
                                                          String departureDate, String departureAirport,
                                                          String arrivalAirport, long expiresInMilliSeconds,
                                                          FlightSegment segment) {

        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

        AlaskaCacheEntryPojo pojo = new AlaskaCacheEntryPojo();
        pojo.setKey(getSegmentKey(flightNumber, departureDate, departureAirport, arrivalAirport));
        pojo.setData(new Gson().toJson(segment));
        pojo.setType("segment");
        pojo.setExpiresInMilliSeconds(String.valueOf(expiresInMilliSeconds));
        pojo.setLastUpdatedTime(System.currentTimeMillis() + "");

        boolean result = false;
        AlaskaCacheEntryPojo existingData = alaskaDbHelper.getByKey(pojo.getKey());

        if (existingData == null) {
            result = alaskaDbHelper.put(pojo);
        } else {
            result = alaskaDbHelper.update(pojo);
        }

        return result;
    }

    /**
     * Flight status is keyed by the marketing carrier and flight number, the scheduled date
     * converted to "yyyy-MM-dd", and the departure-arrival route. The priority list uses the same
     * carrier, number and date but only the departure airport. The returned value reflects only
     * the segment row delete.
     */
    public synchronized boolean deleteSegmentFromCache(Context context, FlightSegment segment) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        AirlineFlight airlineFlight = segment.getMarketedBy();
        FlightEndPoint departureEndPoint = segment.getDepartureInfo();

        //delete flightstatus
        String carreierCode = airlineFlight.getAirline().getCode();
        String flightNumber = airlineFlight.getFlightNumber();
        String departureAirport = departureEndPoint.getAirport().getCode();
        String arrivalAirport = segment.getArrivalInfo().getAirport().getCode();
        String departureDate =
                AlaskaDateUtil.formatDate(departureEndPoint.getScheduledLocalDateTime(),
                        "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
        String route = departureAirport + "-" +
                arrivalAirport;
        DataManager.getInstance().getFlightStatusDataManager()
                .deleteFlightStatusInfoFromCache(context, carreierCode, flightNumber, departureDate, route);

        boolean result = alaskaDbHelper.deleteByKey(
                getSegmentKey(flightNumber, departureDate, departureAirport, arrivalAirport));

        DataManager.getInstance().getPriorityListDataManager().
                deletePriorityListFromCache(context, carreierCode, flightNumber, departureDate, departureAirport);

        // The event is posted even when no segment row was deleted.
        BusProvider.getInstance().post(new Event(EventType.TRACKING_FLIGHT_DELETED,
                segment));
        return result;
    }


    /**
     * For example, flight "100" with airports "SEA" and "PDX" gives "100/", then the date, then
     * "/SEA/PDX". Any null part appears as the text "null".
     */
    private String getSegmentKey(String flightNumber, String departureDate,
                                 String departureAirport, String arrivalAirport) {
        return flightNumber + "/" + departureDate + "/" + departureAirport + "/" + arrivalAirport;
    }
}
