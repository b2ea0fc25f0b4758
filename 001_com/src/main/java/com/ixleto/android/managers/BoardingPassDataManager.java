/*
 * Caches boarding-pass passenger documents as JSON rows of type "boarding_pass" through
 * AlaskaDbHelper, with the confirmation code in the extra column for lookups by reservation. A
 * check-in transaction is fanned out into one row per passenger per document flight; each row
 * holds the whole passenger and is keyed by code, airports, flight number and names. Reads scan
 * every boarding-pass row, keep those whose extra matches the code case-insensitively, and
 * deserialize them. setThrottleToOff and deleteBoardingPassesFromCache use the same scan to
 * rewrite or remove a reservation's rows.
 */
package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.core.data.BoardingPassCacheKey;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.Document;
import com.ixleto.android.models.DocumentFlight;
import com.ixleto.android.models.DocumentPassenger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BoardingPassDataManager {
	
	private static BoardingPassDataManager ourInstance = new BoardingPassDataManager();

    static BoardingPassDataManager getInstance() {
        return ourInstance;
    }

    private BoardingPassDataManager() {
    }
	
	/**
	 * Upsert: looks the key up first, then calls put for a new row or update for an existing one,
	 * and returns the helper's result. Because the data is the whole passenger, a passenger with
	 * two flights gets two rows with identical data but different keys.
	 */
	private boolean addOrUpdateBoardingPassToCache(Context context, DocumentPassenger documentPassenger, BoardingPassCacheKey bpKey) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

        AlaskaCacheEntryPojo item = new AlaskaCacheEntryPojo();
        item.setType("boarding_pass");
        item.setData(new Gson().toJson(documentPassenger));
        item.setExtra(bpKey.getConfirmCode());
        item.setKey(getBoardingPassKey(bpKey)); // primary key

        AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(item.getKey());
        if (entry == null) { // no record in the cache
            return alaskaDbHelper.put(item);
        } else {
            return alaskaDbHelper.update(item);
        }
    }

    /**
     * The results of the individual writes are not returned, and a failed row does not stop the
     * rest.
     */
    public void addOrUpdateBoardingPassToCache(Context context, CheckinTransaction checkinTransaction) {

        cacheBoardingPassPerDocumentFlight(context, checkinTransaction);
    }

    /**
     * Stores a prebuilt row unchanged, keeping whatever key, extra and extra1 it already carries;
     * setThrottleToOff relies on this to rewrite rows in place.
     */
    public boolean addOrUpdateBoardingPassToCache(Context context, AlaskaCacheEntryPojo pojo) {

        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

        AlaskaCacheEntryPojo entry = alaskaDbHelper.getByKey(pojo.getKey());
        if (entry == null) { // no record in the cache
            return alaskaDbHelper.put(pojo);
        } else {
            return alaskaDbHelper.update(pojo);
        }
    }

    public List<DocumentPassenger> getAllBoardingPassesForPNR(Context context, String pnr
                                                                , String depFltNumber
                                                                , String depAirportCode) {
        List<DocumentPassenger> docPassengers = new ArrayList<>();
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

        List<AlaskaCacheEntryPojo> entries = alaskaDbHelper.getByType(new String[]{"boarding_pass"});
        Gson gson = new Gson();
        // Holds the full names already returned, so each passenger appears once even though they
        // have several rows and flights.
        HashSet<String> uniqueEntries = new HashSet<>();
        for (AlaskaCacheEntryPojo entry : entries) {
            if (entry.getExtra().equalsIgnoreCase(pnr)) {
                DocumentPassenger dp = gson.fromJson(entry.getData(), DocumentPassenger.class);
                for (Document doc : dp.getDocuments()) {
                    for (DocumentFlight flight : doc.getFlights()) {
                        // A passenger is added on the first flight that matches both the flight
                        // number and the departure airport.
                        if (isDocumentAdded(uniqueEntries, dp, flight, depFltNumber, depAirportCode)) {
                            uniqueEntries.add(dp.getFullName());
                            docPassengers.add(dp);
                        }
                    }
                }
            }
        }

        return docPassengers;
    }

    private boolean isDocumentAdded(HashSet<String> uniqueEntries
                                            , DocumentPassenger dp
                                            , DocumentFlight flight
                                            , String depFltNumber
                                            , String depAirportCode) {

        // Leading zeros are stripped from both numbers before the case-insensitive compare, so
        // "0042" matches "42". Because the full name is the duplicate test, two passengers with
        // the same full name count as one.
        return !uniqueEntries.contains(dp.getFullName())
                && flight.getOperatingFlightNumber().replaceFirst("^0+", "")
                .equalsIgnoreCase(depFltNumber.replaceFirst("^0+", ""))
                && flight.getDepartureAirport().getCode().equalsIgnoreCase(depAirportCode);
    }

    /**
     * Unlike the method above, this compares the flight number as given, ignores the airport and
     * does not deduplicate: a row is added once for each matching flight in its documents.
     */
    public List<AlaskaCacheEntryPojo> getAllBoardingPassesForPNRInPojos(Context context, String pnrNumber, String flightNumber) {
        List<AlaskaCacheEntryPojo> pojos = new ArrayList<AlaskaCacheEntryPojo>();
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

        List<AlaskaCacheEntryPojo> entries = alaskaDbHelper.getByType(new String[]{"boarding_pass"});
        Gson gson = new Gson();
        for (AlaskaCacheEntryPojo entry : entries) {
            if (entry.getExtra().equalsIgnoreCase(pnrNumber)) {
                DocumentPassenger dp = gson.fromJson(entry.getData(), DocumentPassenger.class);
                for (Document doc : dp.getDocuments()) {
                    for (DocumentFlight flight : doc.getFlights()) {
                        if (flight.getOperatingFlightNumber().equalsIgnoreCase(flightNumber)) {
                            pojos.add(entry);
                        }
                    }
                }
            }
        }

        return pojos;
    }

    /**
     * Writes "false" into extra1 of every row for the reservation and saves each row back through
     * the pojo upsert, which finds the existing key and updates it.
     */
    public void setThrottleToOff(Context context, String pnr) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);

        List<AlaskaCacheEntryPojo> entries = alaskaDbHelper.getByType(new String[]{"boarding_pass"});
        for (AlaskaCacheEntryPojo entry : entries) {
            if (entry.getExtra().equalsIgnoreCase(pnr)) {
                entry.setExtra1("false");
                addOrUpdateBoardingPassToCache(context, entry);
            }
        }
    }

    /**
     * Synchronized on the manager. It keeps deleting after a failure, returns false if any delete
     * failed, and returns true if all succeeded or no row matched.
     */
    public synchronized boolean deleteBoardingPassesFromCache(Context context, String pnr) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
		boolean removed = true;

        List<AlaskaCacheEntryPojo> entries = alaskaDbHelper.getByType(new String[]{"boarding_pass"});
        for (AlaskaCacheEntryPojo entry : entries) {
            if (entry.getExtra().equalsIgnoreCase(pnr)) {
                if (!alaskaDbHelper.deleteByKey(entry.getKey())) {
                    removed = false;
				}
            }
        }
		return removed;
	}

    /**
     * Example: code ABC123 on flight 42 from SEA to LAX gives
     * "boarding_pass:ABC123:SEA:LAX:42:<first>:<last>". Values go in unchanged, so a difference in
     * case yields a different key.
     */
    private String getBoardingPassKey(BoardingPassCacheKey bpKey) {
        return "boarding_pass" + ":"
                + bpKey.getConfirmCode() + ":"
                + bpKey.getDepartCityCode() + ":"
                + bpKey.getArrivalCityCode() + ":"
                + bpKey.getOperatingFlightNumber() + ":"
                + bpKey.getFirstName() + ":"
                + bpKey.getLastName();
    }

    /**
     * The names keep two passengers on the same flight apart, while the same flight repeated for
     * one passenger rewrites the same row.
     */
    private void cacheBoardingPassPerDocumentFlight(Context context,  CheckinTransaction transactionStatus) {
        // one cache entry per passenger and document flight
        for (DocumentPassenger dp : transactionStatus.getDocPassengers()) {
            for (Document doc : dp.getDocuments()) {
                for (DocumentFlight flt : doc.getFlights()) {
                    BoardingPassCacheKey key = new BoardingPassCacheKey(transactionStatus.getConfirmationCode(),
                                                                        flt.getDepartureAirport().getCode(),
                                                                        flt.getArrivalAirport().getCode(),
                                                                        flt.getOperatingFlightNumber(),
                                                                        dp.getFirstName(), dp.getLastName());
                    addOrUpdateBoardingPassToCache(context, dp, key);
				}
			}
		}
	}
}
