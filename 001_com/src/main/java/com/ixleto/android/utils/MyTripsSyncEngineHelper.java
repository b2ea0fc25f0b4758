/*
 * Runs on its own thread to bring the local reservation cache in line with a list of account
 * trips: it deletes cached trip-sync reservations that are no longer in the list, then requests
 * each trip not yet cached and waits for the answers. run first calls handleMyTripsSync, which
 * compares cache keys with confirmation codes and passes the new trips to
 * processStackForNewReservations. That method fetches each trip through tripsSyncer or
 * VolleyServiceManager. The shared processedCount holds the number of outstanding requests plus
 * gathered failure text. Every listener decrements it under its monitor and wakes the waiting
 * thread, and run then posts MY_TRIPS_SYNC_COMPLETED with the failure text, or null when nothing
 * failed.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.util.Log;

import com.ixleto.android.R;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.ReservationsDataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.models.Airline;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.LoyaltyInfo;
import com.ixleto.android.models.MyAccountTrip;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.models.TripDestination;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.java.KoinJavaComponent;

public class MyTripsSyncEngineHelper implements  Runnable{
    private final String TAG = MyTripsSyncEngineHelper.class.getSimpleName();
    /**
     * Held by reference, so stopTripSync's clear() empties the caller's own list object too.
     */
    private final List<MyAccountTrip> mTripsListToSync;
    private final Context mContext;
    /**
     * Shared between the thread in run and the response listeners; its monitor guards each
     * decrement-and-notify and is the object run waits on.
     */
    private final ProcessedCount processedCount = new ProcessedCount();

    /**
     * Counter of requests still awaited plus a buffer of failure text. The count accessors lock
     * the instance itself, the same monitor the listeners lock and run waits on; the failure
     * buffer has no locking of its own and is only appended inside synchronized(processedCount)
     * blocks.
     */
    static class ProcessedCount {
        private int count;

        private StringBuilder failuresMessage;

        public ProcessedCount() {
            failuresMessage = new StringBuilder();
        }
        public synchronized void setCount(int count) {
            this.count = count;
        }
        public synchronized int getCount() {
            return count;
        }

        public StringBuilder getFailuresMessage() {
            return failuresMessage;
        }

        public void setFailuresMessage(StringBuilder failuresMessage) {
            this.failuresMessage = failuresMessage;
        }

        @Override
        public String toString() {
            // Prints only the count, for example "3"; the failure text is not included.
            return "" + getCount();
        }
    }

    /**
     * Resolved from the Koin container when the helper is constructed; it reports whether the
     * unified trip list is enabled and performs the sync for trips routed to it.
     */
    TripsSyncer tripsSyncer = KoinJavaComponent.get(TripsSyncer.class);

    /**
     * Seeds the count with the whole list size. processStackForNewReservations later overwrites it
     * with the number of trips actually requested, so 5 trips with 3 already cached becomes 2.
     */
    public MyTripsSyncEngineHelper(Context context, List<MyAccountTrip> tripList) {
        this.mContext = context;
        this.mTripsListToSync = tripList;
        processedCount.setCount(tripList.size());
    }

    @Override
    public void run() {
        // Starts processing initially
        handleMyTripsSync(mTripsListToSync);
        // Waits for all trips to sync
        while (AlaskaUtil.isUserSignedIn() && processedCount.getCount() > 0) {
            // wait(60000) returns on a listener's notify or after one minute at most. The loop
            // therefore rechecks sign-in state and count at least once a minute, and a notify that
            // lands between the check and the wait delays the exit by at most that minute.
            try {
                synchronized (processedCount) {
                    processedCount.wait(60000);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the completion event below is
                // still posted with whatever failure text has gathered so far.
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (processedCount.getFailuresMessage().length() > 0) {
            // Sends bus event that sync for My Trips is completed with errors
            BusProvider.getInstance().post(new Event(EventType.MY_TRIPS_SYNC_COMPLETED, processedCount.getFailuresMessage().toString()));
        } else {
            // Sends bus event that sync for My Trips is completed
            BusProvider.getInstance().post(new Event(EventType.MY_TRIPS_SYNC_COMPLETED, null));
        }


    }

    /**
     * Empties the trip list and zeroes the count so run's loop ends on its next check. That check
     * comes when the current one-minute wait times out or a listener notifies.
     */
    public void stopTripSync() {
        if (mTripsListToSync != null) {
            mTripsListToSync.clear();
        }
        processedCount.setCount(0);
    }

    /**
     * Example: the cache holds A and B from trip sync and C from elsewhere, and the list has A and
     * D. A is dropped from existingResCodes as already cached, D is pushed as new, B is deleted
     * from the cache and C is left alone.
     */
    private void handleMyTripsSync(List<MyAccountTrip> tripList) {
        // Fetching existing reservations cache entries
        List<AlaskaCacheEntryPojo> existingResCachePojos = DataManager
                .getInstance()
                .getReservationsDataManager()
                .getReservationsInCachePojos(mContext);

        // Only the keys are used; the Boolean value is never read.
        Hashtable<String, Boolean> existingResCodes = new Hashtable<String, Boolean>();
        Stack<MyAccountTrip> remainingTrips = new Stack<MyAccountTrip>();
        // Holds every cached key, trip-sync or not, so a trip already cached from any source is
        // not fetched again.
        HashSet<String> existingResInCache = new HashSet<String>(existingResCachePojos.size());

        /*
         * It loops through existing reservation cache entries and removes entries from cache for
         * the trip code which existed before the My Trips sync was called in case it was from a
         * trip sync and the code no longer exists in My Trips list.
         */
        for (AlaskaCacheEntryPojo pojo : existingResCachePojos) {
            existingResInCache.add(pojo.getKey());
            // Checks if reservation code is from Trip Sync
            if (AlaskaUtil.isReservationFromTripSync(pojo)) {
                // Existing code from trip sync
                existingResCodes.put(pojo.getKey(), Boolean.FALSE);
            }
        }

        /*
         * This loop finds all new reservations which need to be downloaded locally and are not
         * already present in the locally cached list.
         */
        for (MyAccountTrip trip : tripList) {
            if (existingResInCache.contains(trip.getConfirmationCode())) {
                // Existing reservation in cache
                existingResCodes.remove(trip.getConfirmationCode());
            } else {
                // New reservation
                remainingTrips.add(trip);
            }
        }

        // For removing obsolete trip sync reservations from cache
        if (existingResCodes.size() > 0) {
            Enumeration<String> keys = existingResCodes.keys();
            ReservationsDataManager manager = DataManager.getInstance().getReservationsDataManager();

            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                // delete from cache
                manager.deleteReservationFromCache(mContext, key);
            }
        }

        processStackForNewReservations(remainingTrips);
    }

    /**
     * Builds a placeholder holding only what the trip list supplies: code, last name, arrival
     * airport and departure date, in one trip with one flight and one passenger. Within this class
     * only getResErrorListener calls it.
     */
    public Reservation createScheduleChangeReservation(MyAccountTrip trip) {
        Reservation reservation = new Reservation();
        reservation.setConfirmationCode(trip.getConfirmationCode());
        reservation.setScheduleChange(true);
        Airport airport = trip.getArrivalAirport();
        String date = trip.getDepartureDate();
        String lastName = trip.getLastName();
        reservation.setPlaceHolder(true);
        FlightEndPoint arrival = new FlightEndPoint();
        arrival.setAirport(airport);

        FlightEndPoint departure = new FlightEndPoint();
        // Converts the trip's yyyy-MM-dd date into the display pattern used for scheduled times;
        // the departure end point gets only this time and no airport.
        departure.setScheduledLocalDateTime(AlaskaDateUtil.formatDate(date,
                "yyyy-MM-dd",
                "EEE, MMM dd, yyyy h:mm a"));

        final Flight flight = new Flight();
        flight.setDepartureInfo(departure);
        flight.setArrivalInfo(arrival);

        // Empty code, name and flight number mean code that reads the display carrier gets empty
        // strings rather than null.
        final Airline airline = new Airline();
        airline.setCode("");
        airline.setName("");

        flight.setDisplayCarrier(new AirlineFlight(airline, ""));

        final Trip avianTrip = new Trip();
        final ArrayList<Flight> flights = new ArrayList<>();
        flights.add(flight);
        avianTrip.setFlights(flights);
        final ArrayList<Trip> tripArray = new ArrayList<>();
        tripArray.add(avianTrip);
        reservation.setTrips(tripArray);

        final Passenger pax = new Passenger();
        // An empty LoyaltyInfo is attached so the passenger's loyalty info is an object rather
        // than unset.
        pax.setLoyaltyInfo(new LoyaltyInfo());
        pax.setLastName(lastName);
        final ArrayList<Passenger> list = new ArrayList<Passenger>();
        list.add(pax);
        reservation.setPassengers(list);

        // Setting the trip destination from the arrival airport
        TripDestination tripDestination = new TripDestination();
        // Requires trip.getArrivalAirport() to be non-null; both the destination code and its
        // location come from it.
        tripDestination.setCode(arrival.getAirport().getCode());
        tripDestination.setLocation(arrival.getAirport().getLocation());
        reservation.setTripDestination(tripDestination);

        return reservation;
    }

    /**
     * Issues one asynchronous request per new trip without waiting for the responses. pop takes
     * from the top, so trips are requested in reverse of their list order. It stops issuing
     * requests once the user signs out.
     */
    private void processStackForNewReservations(Stack<MyAccountTrip> remainingTrips) {
        processedCount.setCount(remainingTrips.size());
        // Starts getting reservations one by one from trip sync list
        while (AlaskaUtil.isUserSignedIn() && !remainingTrips.isEmpty()) {
            MyAccountTrip trip = remainingTrips.pop();
            boolean isAmadeusBooking = trip.isAmadeusBooking();
            // A trip takes the tripsSyncer path only when the unified trip list is enabled and
            // trip.isAmadeusBooking() is true; all other trips go to the Volley reservation
            // request.
            boolean isHomeAirlinesTrip = (tripsSyncer.isUnifiedTripListEnabled() && isAmadeusBooking);

            if (isHomeAirlinesTrip) {
                tripsSyncer.syncHATripsData(trip.getConfirmationCode(), trip.getLastName(), trip.getOriginatingAirline(),
                        getNewReservationSuccessListener(trip.isTrackedTrip()),
                        getNewReservationErrorListener(trip.getConfirmationCode()));
            } else {
                // The whole trip goes to the error listener so a placeholder can be built from it;
                // the success listener needs only the tracked flag.
                VolleyServiceManager.getInstance(mContext).getReservation(
                    trip.getConfirmationCode(),
                    trip.getLastName(),
                    true,
                    getResListener(trip.isTrackedTrip()),
                    getResErrorListener(trip)); // Get data from server.
            }
        }
    }
    /**
     * Caches the reservation for one day (86,400,000 ms = 24 × 60 × 60 × 1000), records its
     * tracked flag and announces it, then decrements the count and wakes every waiter.
     */
    private Function1<Reservation, Unit> getNewReservationSuccessListener(Boolean isTracked) {
        return response -> {
            // Adding sync trip reservations info into cache, expiring after one day.
            long reservationExpiryMS = System.currentTimeMillis() + 86400000L;
            DataManager.getInstance()
                    .getReservationsDataManager()
                    .addOrUpdateReservationToCache(mContext, response.getConfirmationCode(), reservationExpiryMS, response, true, response.isMinorSC());
            ReservationsDataManager.getInstance().setTrackedTrip(mContext, response.getConfirmationCode(), isTracked);

            // Sends the reservation information on the event bus so that UI can update with the
            // data.
            BusProvider
                    .getInstance()
                    .post(new Event(EventType.RESERVATION_ADDED, response));

            try {
                synchronized (processedCount) {
                    processedCount.setCount(processedCount.getCount()-1);
                    processedCount.notifyAll();
                }
            } catch (Exception e) {
                Log.w(TAG, "Error while notifying processed count for reservation: " + response.getConfirmationCode(), e);
            }

            return Unit.INSTANCE;
        };
    }
    /**
     * Each failure adds a blank-line separated entry with the localized failure text followed by
     * the confirmation code; the Throwable itself is not used.
     */
    private Function1<Throwable, Unit> getNewReservationErrorListener(String confirmationCode) {
        return response -> {
            try {
                synchronized (processedCount) {
                    processedCount.setCount(processedCount.getCount()-1);
                    processedCount.getFailuresMessage().append("\n\n");
                    processedCount.getFailuresMessage().append(mContext.getString(R.string.error_syncing_res));
                    processedCount.getFailuresMessage().append(confirmationCode);
                    processedCount.notifyAll();
                }
            } catch (Exception e) {
                Log.w(TAG, "Error while notifying processed count for reservation: " + confirmationCode, e);
            }
            return Unit.INSTANCE;
        };
    }
    /**
     * Error code "-3006" with a non-null trip is handled as a schedule change: a placeholder is
     * cached and announced, and the trip counts as done with no failure entry. Any other error
     * adds the code and the server's message to the failure text. counted makes the catch
     * decrement only if the exception came before a decrement, so each trip lowers the count once.
     */
    private Response.ErrorListener getResErrorListener(MyAccountTrip trip) {
        return error -> {
            boolean counted = false;
            try {
                String errorCode = VolleyNetworkExceptionUtil.getExceptionCode(error);

                if ("-3006".equals(errorCode) && trip != null) {
                    Reservation reservation = createScheduleChangeReservation(trip);

                    // The minor flag is read from the error's sub-exceptions and stored on the
                    // placeholder reservation.
                    boolean isMinorSC = VolleyNetworkExceptionUtil.isMinorScheduleChange(VolleyNetworkExceptionUtil.getSubExceptions(error));
                    reservation.setMinorSC(isMinorSC);

                    // Adding res info to cache, expiring after one day
                    long reservationExpiryMS = System.currentTimeMillis() + 86400000L;

                    DataManager
                            .getInstance()
                            .getReservationsDataManager()
                            .addOrUpdateReservationToCache(mContext, trip.getConfirmationCode(), reservationExpiryMS, reservation, true, true);
                    DataManager.getInstance().getReservationsDataManager().setTrackedTrip(mContext, trip.getConfirmationCode(), trip.isTrackedTrip());
                    // Sending event for newly added My Trip's place holder card
                    BusProvider
                            .getInstance()
                            .post(new Event(EventType.PLACEHOLDER_CARD_ADDED, reservation));


                    synchronized (processedCount) {
                        processedCount.setCount(processedCount.getCount()-1);
                        counted = true;
                        // notify wakes a single waiter, and the thread in run is the only one that
                        // waits on this monitor.
                        processedCount.notify();
                    }
                } else {
                    synchronized (processedCount) {
                        processedCount.setCount(processedCount.getCount()-1);
                        counted = true;
                        processedCount.getFailuresMessage().append("\n\n");
                        processedCount.getFailuresMessage().append(mContext.getString(R.string.error_syncing_res));
                        processedCount.getFailuresMessage().append(trip.getConfirmationCode());
                        processedCount.getFailuresMessage().append("\n\n");
                        processedCount.getFailuresMessage().append(VolleyNetworkExceptionUtil.getErrorMessage(error, mContext));
                        processedCount.notify();
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "Error while handling reservation error", e);
                if (!counted) {
                    synchronized (processedCount) {
                        processedCount.setCount(processedCount.getCount()-1);
                        processedCount.notify();
                    }
                }
            }
        };
    }

    /**
     * Records only the tracked flag, posts RESERVATION_ADDED and decrements the count; this
     * listener writes nothing to the reservation cache.
     */
    private Response.Listener<Reservation> getResListener(boolean tracked) {
        return response -> {
            ReservationsDataManager.getInstance().setTrackedTrip(mContext, response.getConfirmationCode(), tracked);
            // Sends the reservation information on the event bus so that UI can update with the
            // data.
            BusProvider
                    .getInstance()
                    .post(new Event(EventType.RESERVATION_ADDED, response));

            try {
                synchronized (processedCount) {
                    processedCount.setCount(processedCount.getCount()-1);
                    processedCount.notify();
                }
            } catch (Exception e) {
            }
        };
    }
}
