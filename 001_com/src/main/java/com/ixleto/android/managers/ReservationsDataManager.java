/*
 * Keeps reservations in the shared SQLite-backed cache as Gson JSON rows of type "reservation",
 * keyed by the upper-cased confirmation code. Readers parse the rows back into Reservation objects
 * and copy each row's schedule-change flag onto the result. Writers mask loyalty numbers before
 * storing, and when a row already exists they keep its tracked-trip metadata. Deleting a
 * reservation first walks its flights to clear the per-flight data that other managers cache, then
 * removes the row and posts a RESERVATION_DELETED event. The write and delete methods synchronize
 * on the single instance; the readers do not.
 */
package com.ixleto.android.managers;

import android.content.Context;
import android.util.Log;

import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.models.docverification.PassengerDocIdentifier;
import com.ixleto.android.models.security_line.AppointmentIdentifier;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.StringUtils;
import com.ixleto.android.utils.TrackedTripSyncHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ReservationsDataManager {

    /**
     * Created eagerly, and the private constructor keeps it the only instance, so every
     * synchronized method locks the same object.
     */
    private static ReservationsDataManager ourInstance = new ReservationsDataManager();

    public static ReservationsDataManager getInstance() {
        return ourInstance;
    }

    private ReservationsDataManager() {

    }

    /**
     * Parses every cached row of type "reservation", in the order the helper returns them. The
     * schedule-change flag is stored as a column of the row, so it is copied onto each parsed
     * object and overrides any value the JSON held.
     */
    public List<Reservation> getReservations(Context context) {
        List<Reservation> reservations = new ArrayList<>();
        List<AlaskaCacheEntryPojo> pojos =
                AlaskaDbHelper.getInstance(context).getByType(new String[]{"reservation"});
        Gson gson = new Gson();
        for (AlaskaCacheEntryPojo pojo : pojos) {
            Reservation reservation = gson.fromJson(pojo.getData(), Reservation.class);
            reservation.setScheduleChange(pojo.isSC());
            reservations.add(reservation);
        }
        return reservations;
    }

    /**
     * Returns the same rows as getReservations but unparsed, for callers that need row metadata
     * such as expiry, the extra fields or the tracked-trip flag.
     */
    public List<AlaskaCacheEntryPojo> getReservationsInCachePojos(Context context) {
        return AlaskaDbHelper.getInstance(context).getByType(new String[]{"reservation"});
    }

    /**
     * Looks the row up by the upper-cased code, so "abc123" and "ABC123" find the same row.
     * Returns null when no row exists.
     */
    public Reservation getReservation(Context context, String confirmationCode) {
        AlaskaCacheEntryPojo pojo =
                AlaskaDbHelper.getInstance(context).getByKey(getReservationKey(confirmationCode));
        if (pojo != null) {
            Reservation reservation =
                    new Gson().fromJson(pojo.getData(), Reservation.class);
            reservation.setScheduleChange(pojo.isSC());
            return reservation;
        }

        return null;
    }

    public AlaskaCacheEntryPojo getReservationInCachePojo(Context context, String confirmationCode) {
        return AlaskaDbHelper.getInstance(context).getByKey(getReservationKey(confirmationCode));
    }

    /**
     * Unlike getReservation, this uses the key exactly as passed, so the caller must supply the
     * stored upper-case form.
     */
    public Reservation getReservationByKey(Context context, String key) {
        AlaskaCacheEntryPojo pojo =
                AlaskaDbHelper.getInstance(context).getByKey(key);
        if (pojo != null) {
            Reservation reservation =
                    new Gson().fromJson(pojo.getData(), Reservation.class);
            reservation.setScheduleChange(pojo.isSC());
            return reservation;
        }

        return null;
    }

    /**
     * Builds a fresh row from the reservation and inserts it, or updates the row that already has
     * the same key, and returns the helper's put or update result. The reservation passed in is
     * changed in place: its loyalty numbers are replaced by their masked form before it is
     * serialized.
     */
    public synchronized boolean addOrUpdateReservationToCache(Context context, String cacheKey,
                                                 long expiresInMilliSeconds,
                                                 Reservation reservation, boolean wasNewTripsReservation, boolean isSc) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        boolean result = false;

        //Masking loyalty number
        for (Passenger passenger : reservation.getPassengers()) {
            String loyaltyNumber = passenger.getLoyaltyInfo().getNumber();

            // Null or empty numbers are left alone; only non-empty ones are masked and written
            // back into the passenger object.
            if (loyaltyNumber != null && loyaltyNumber.length() > 0) {
                loyaltyNumber = StringUtils.maskContent(loyaltyNumber);
                passenger.getLoyaltyInfo().setNumber(loyaltyNumber);
            }
        }


        AlaskaCacheEntryPojo pojo = new AlaskaCacheEntryPojo();
        pojo.setKey(getReservationKey(cacheKey));
        pojo.setData(new Gson().toJson(reservation));
        pojo.setType("reservation");
        pojo.setExpiresInMilliSeconds(String.valueOf(expiresInMilliSeconds));
        pojo.setLastUpdatedTime(System.currentTimeMillis() + "");
        // This "trips" marker reaches the database only for a new row, because the update branch
        // below overwrites extra1 with the stored value. As a result, wasNewTripsReservation has
        // no effect when the row already exists.
        pojo.setExtra1(wasNewTripsReservation ? "trips" : "");
        // The schedule-change flag always comes from the argument, on insert and on update alike.
        pojo.setSC(isSc);

        AlaskaCacheEntryPojo existingData = alaskaDbHelper.getByKey(pojo.getKey());
        //Keep the extra fields and tracked-trip flag of an already cached entry
        if (existingData == null) {
            result = alaskaDbHelper.put(pojo);
        } else {
            // On update, only extra, extra1 and the tracked-trip flag survive from the stored row;
            // the data, expiry, last-updated time and schedule-change flag all come from the new
            // row.
            pojo.setExtra(existingData.getExtra());
            pojo.setExtra1(existingData.getExtra1());
            pojo.setTrackedTrip(existingData.isTrackedTrip());
            result = alaskaDbHelper.update(pojo);
        }

        return result;
    }

    /**
     * Marks a cached reservation as a "trips" entry and sets its tracked-trip flag, writing the
     * row's other columns back unchanged. If no row matches the upper-cased code, it only logs and
     * does not create one.
     */
    public synchronized void setTrackedTrip(Context context, String confirmationCode, boolean isOptedInAlertAlert) {
        AlaskaCacheEntryPojo existingData = getReservationInCachePojo(context, confirmationCode);
        if (existingData == null) {
            Log.d("ReservationsDataManager", "Reservation not found in cache for confirmation code: " + confirmationCode);
            return;
        }
        existingData.setExtra1("trips");
        existingData.setTrackedTrip(isOptedInAlertAlert);

        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        alaskaDbHelper.update(existingData);
    }

    /**
     * Writes the row exactly as given, inserting it when its key is new and replacing the stored
     * row otherwise. Unlike addOrUpdateReservationToCache, nothing from the stored row is kept.
     */
    public synchronized boolean addOrUpdateToCache(Context context, AlaskaCacheEntryPojo pojo) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        AlaskaCacheEntryPojo existingData = alaskaDbHelper.getByKey(pojo.getKey());
        if (existingData == null) {
            return alaskaDbHelper.put(pojo);
        } else {
            return alaskaDbHelper.update(pojo);
        }
    }

    /**
     * Returns true without doing anything when no reservation is cached under the code, so
     * repeated deletes succeed. Otherwise it clears the related per-flight caches, removes the
     * tracked trip remotely where needed, and then deletes the row. Both the returned value and
     * the event depend only on deleting the main row.
     */
    public synchronized boolean deleteReservationFromCache(Context context, String cacheKey) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        Reservation reservation = getReservation(context, cacheKey);
        if (reservation == null) {
            return true;
        }
        List<Trip> trips = reservation.getTrips();
        List<Passenger> passengers = reservation.getPassengers();
        String confirmationCode = reservation.getConfirmationCode();

        // Placeholder reservations, and reservations without trips, skip this per-flight cleanup,
        // but the passenger-flight loop below still runs for them.
        if (trips != null && !reservation.isPlaceHolder()) {
            for (Trip trip : trips) {
                List<Flight> flights = trip.getFlights();
                for (Flight flight : flights) {

                    //delete day of flight info
                    JsonObject requestObject =
                            RequestUtil.INSTANCE.makeDayOfFlightRequestObject(confirmationCode, flight, passengers);
                    DataManager.getInstance().getDayOfFlightDataManager().
                            deleteDayOfFlightInfoFromCache(context, requestObject);

                    //delete flightstatus
                    AirlineFlight airlineFlight = flight.getMarketedBy();
                    // Converts the scheduled local time from the "EEE, MMM dd, yyyy h:mm a"
                    // display pattern to "yyyy-MM-dd", the date form used in the flight-status and
                    // priority-list keys.
                    String departureDate =
                            AlaskaDateUtil.formatDate(flight.getDepartureInfo().getScheduledLocalDateTime(),
                                    "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
                    // The route joins the departure and arrival airport codes with a hyphen, so
                    // "SEA" and "PDX" give "SEA-PDX".
                    String route = flight.getDepartureInfo().getAirport().getCode() + "-" +
                            flight.getArrivalInfo().getAirport().getCode();
                    DataManager.getInstance().getFlightStatusDataManager()
                            .deleteFlightStatusInfoFromCache(context, airlineFlight.getAirline().getCode(), airlineFlight.getFlightNumber(), departureDate, route);

                    //delete priority list
                    String carrierCode = flight.getMarketedBy().getAirline().getCode();
                    String flightNumber = flight.getMarketedBy().getFlightNumber();
                    String departureAirport = flight.getDepartureInfo().getAirport().getCode();
                    DataManager.getInstance().getPriorityListDataManager().
                            deletePriorityListFromCache(context, carrierCode, flightNumber, departureDate, departureAirport);

                    //Delete Security Line
                    AppointmentIdentifier identifier = new AppointmentIdentifier(flight.getDepartureInfo().getAirport().getCode(),
                            reservation.getConfirmationCode(), flight.getOperatedBy().getFlightNumber());
                    // Security-line and document-status entries are keyed by departure airport,
                    // confirmation code and the operating carrier's flight number. Flight status
                    // and priority list instead use the marketing carrier's number.
                    DataManager.getInstance().getSecurityLineDataManager().deleteDataInCache(context, identifier);

                    // Delete Dhs status
                    PassengerDocIdentifier identifierDhs = new PassengerDocIdentifier(flight.getDepartureInfo().getAirport().getCode(),
                            reservation.getConfirmationCode(), flight.getOperatedBy().getFlightNumber());
                    DataManager.getInstance().getPassengerDocumentStatusDataManager().deleteDataInCache(context, identifierDhs);

                    //Delete submitted documents
                    DataManager.getInstance().getDocumentsSubmittedDataManager().deleteDocSubmitted(context, cacheKey);
                }
            }
        }

        //Delete security line data for every passenger flight as well
        for (PassengerFlight flight : reservation.getPassengerFlights()) {
            // Passenger flights carry their own departure airport and flight number, so their
            // security-line entries are cleared as well, even for placeholder reservations.
            AppointmentIdentifier identifier = new AppointmentIdentifier(flight.getDepartureAirportCode(),
                    reservation.getConfirmationCode(), flight.getFlightNumber());
            DataManager.getInstance().getSecurityLineDataManager().deleteDataInCache(context, identifier);
        }

        AlaskaCacheEntryPojo pojo = getReservationInCachePojo(context, cacheKey);
        // Tracked-trip removal is skipped only when
        // AlaskaUtil.isReservationFromTripsClassicOrTripSync accepts the row and the row is not
        // flagged as tracked. In every other case, the helper is called with the first passenger's
        // last name and the confirmation code.
        if (AlaskaUtil.isReservationFromTripsClassicOrTripSync(pojo) && !pojo.isTrackedTrip()) {
            //No tracked-trip for this reservation, do not call tracked trip service to remove it
        } else {
            TrackedTripSyncHelper trackedTripSyncHelper = new TrackedTripSyncHelper(context, VolleyServiceManager.getInstance(context));
            trackedTripSyncHelper.remove(reservation.getPassengers().get(0).getLastName(), reservation.getConfirmationCode());
        }

        // Boarding passes are deleted before the reservation row, using the same cacheKey.
        DataManager.getInstance().getBoardingPassDataManager().deleteBoardingPassesFromCache(context, cacheKey);
        // Only this delete decides the result; the outcome of deleting the new-API reference on
        // the next line is ignored.
        boolean result = alaskaDbHelper.deleteByKey(getReservationKey(cacheKey));
        //delete new api reservation reference too
        alaskaDbHelper.deleteByKey(alaskaDbHelper.getNewReservationCacheKey(cacheKey));

        // The event carries the reservation read at the start, so listeners still receive its data
        // after the row is gone.
        if (result) {
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_DELETED,
                    reservation));
        }

        return result;
    }

    /**
     * Performs the same per-flight cleanup and row deletion as deleteReservationFromCache, except
     * that it never calls the tracked-trip helper, so only local data is removed. The return value
     * and the event follow the same rules.
     */
    public synchronized boolean deleteReservationFromCacheOnly(Context context, String cacheKey) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        Reservation reservation = getReservation(context, cacheKey);
        if (reservation == null) {
            return true;
        }
        List<Trip> trips = reservation.getTrips();
        List<Passenger> passengers = reservation.getPassengers();
        String confirmationCode = reservation.getConfirmationCode();

        if (trips != null && !reservation.isPlaceHolder()) {
            for (Trip trip : trips) {
                List<Flight> flights = trip.getFlights();
                for (Flight flight : flights) {

                    //delete day of flight info
                    JsonObject requestObject =
                            RequestUtil.INSTANCE.makeDayOfFlightRequestObject(confirmationCode, flight, passengers);
                    DataManager.getInstance().getDayOfFlightDataManager().
                            deleteDayOfFlightInfoFromCache(context, requestObject);

                    //delete flightstatus
                    AirlineFlight airlineFlight = flight.getMarketedBy();
                    String departureDate =
                            AlaskaDateUtil.formatDate(flight.getDepartureInfo().getScheduledLocalDateTime(),
                                    "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
                    String route = flight.getDepartureInfo().getAirport().getCode() + "-" +
                            flight.getArrivalInfo().getAirport().getCode();
                    DataManager.getInstance().getFlightStatusDataManager()
                            .deleteFlightStatusInfoFromCache(context, airlineFlight.getAirline().getCode(), airlineFlight.getFlightNumber(), departureDate, route);

                    //delete priority list
                    String carrierCode = flight.getMarketedBy().getAirline().getCode();
                    String flightNumber = flight.getMarketedBy().getFlightNumber();
                    String departureAirport = flight.getDepartureInfo().getAirport().getCode();
                    DataManager.getInstance().getPriorityListDataManager().
                            deletePriorityListFromCache(context, carrierCode, flightNumber, departureDate, departureAirport);

                    //Delete Security Line
                    AppointmentIdentifier identifier = new AppointmentIdentifier(flight.getDepartureInfo().getAirport().getCode(),
                            reservation.getConfirmationCode(), flight.getOperatedBy().getFlightNumber());
                    DataManager.getInstance().getSecurityLineDataManager().deleteDataInCache(context, identifier);

                    // Delete Dhs status
                    PassengerDocIdentifier identifierDhs = new PassengerDocIdentifier(flight.getDepartureInfo().getAirport().getCode(),
                            reservation.getConfirmationCode(), flight.getOperatedBy().getFlightNumber());
                    DataManager.getInstance().getPassengerDocumentStatusDataManager().deleteDataInCache(context, identifierDhs);

                    //Delete submitted documents
                    DataManager.getInstance().getDocumentsSubmittedDataManager().deleteDocSubmitted(context, cacheKey);
                }
            }
        }

        //Delete security line data for every passenger flight as well
        for (PassengerFlight flight : reservation.getPassengerFlights()) {
            AppointmentIdentifier identifier = new AppointmentIdentifier(flight.getDepartureAirportCode(),
                    reservation.getConfirmationCode(), flight.getFlightNumber());
            DataManager.getInstance().getSecurityLineDataManager().deleteDataInCache(context, identifier);
        }

        DataManager.getInstance().getBoardingPassDataManager().deleteBoardingPassesFromCache(context, cacheKey);
        boolean result = alaskaDbHelper.deleteByKey(getReservationKey(cacheKey));
        //delete new api reservation reference too
        alaskaDbHelper.deleteByKey(alaskaDbHelper.getNewReservationCacheKey(cacheKey));

        if (result) {
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_DELETED,
                    reservation));
        }

        return result;
    }

    /**
     * Upper-cases the code so that keys do not depend on input case. A null code throws
     * NullPointerException here.
     */
    private String getReservationKey(String confirmationCode) {
        return confirmationCode.toUpperCase();
    }
}
