/*
 * Coordinates background refresh of reservation data. takeOff stores the context,
 * continueOrStartSync runs a DataSyncEngineHelper on one scheduled thread every six minutes, and
 * stopSync shuts that thread down. Reservation events first prune cached day-of-flight and
 * flight-status entries that no longer match the reservation's flights, then request fresh data
 * for each flight when the state checks allow it. A profile becoming available refreshes support
 * data, while sign-out fetches standard support data and deletes saved trips. takeOff should run
 * before the sync starts, because the helper is built with the stored context.
 */
package com.ixleto.android.engines;

import android.content.Context;

import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.network.requests.FlightStatusRequest;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.DataSyncEngineHelper;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.states.StateFlightStatus;
import com.ixleto.android.viewmodel.dayofflight.DayOfFlightViewModel;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class DataSyncEngine {

    /**
     * Created eagerly when the class loads, so the constructor registers with the bus before
     * takeOff supplies a context.
     */
    private static DataSyncEngine ourInstance = new DataSyncEngine();
    private final String TAG = "ALASKA_SYNC";
    private final Lazy<DayOfFlightViewModel> dayOfFlightViewModel = KoinJavaComponent.inject(DayOfFlightViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Null until takeOff runs; handlers that fire earlier pass null to the managers they call.
     */
    private Context mContext;

    private DataSyncEngine() {
        BusProvider.getInstance().register(this);
    }

    public static DataSyncEngine getInstance() {

        return ourInstance;
    }

    public void takeOff(Context context) {
        mContext = context;
    }

    public void continueOrStartSync() {
        // Returns early while a live executor exists, so repeated calls do not stack schedules;
        // after stopSync a new executor is created.
        if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
            return;
        }

        mScheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();

        // sync every 6 minutes
        Runnable runnable = new DataSyncEngineHelper(mContext);
        // An initial delay of 0 runs the first sync at once. With a fixed delay, each later run
        // starts 360000 ms (six minutes) after the previous one finishes, so a slow run pushes the
        // later ones back.
        mScheduledExecutorService.scheduleWithFixedDelay(runnable, 0,
                360000L, TimeUnit.MILLISECONDS);

    }

    public void stopSync() {
        // shutdown lets a sync that is running finish, but the scheduled executor's default policy
        // cancels the periodic runs still to come.
        if (mScheduledExecutorService != null)
            mScheduledExecutorService.shutdown();
    }

    @Subscribe
    public void onEventPosted(Event event) {
        switch (event.eventType) {
            // These three event types must carry a Reservation as their data.
            case RESERVATION_ADDED:
            case RESERVATION_UPDATED:
            case RESERVATION_CHANGED:
                getDayOfFlightAndFlightStatus((Reservation) event.data);
                break;
            case USER_PROFILE_AVAILABLE:
                DataSyncEngineHelper dataSyncEngineHelper = new DataSyncEngineHelper(mContext);
                dataSyncEngineHelper.refreshSupportData();
                break;
            case USER_SIGNED_OUT:
                // Null listeners are passed, so the support response is not observed here.
                VolleyServiceManager.getInstance(mContext).getSupport("Standard", null, null);

                //immediately remove saved trips
                DataManager.getInstance().getMyTripsDataManager().deleteMyTripsFromCache(mContext);
                break;
        }
    }

    private void getDayOfFlightAndFlightStatus(Reservation reservation) {
        List<Trip> trips = reservation.getTrips();
        List<Passenger> passengers = reservation.getPassengers();
        String pnr = reservation.getConfirmationCode();

        // Pruning runs before the new requests, so cached entries for flights no longer in the
        // reservation are removed before fresh calls fill the cache again.
        deleteUnrelatedDayOfFlights(reservation, trips, pnr);
        deleteUnrelatedFlightStatuses(trips, pnr);

        for (Trip trip : trips) {
            List<Flight> allFlights = trip.getFlights();

            for (Flight flight : allFlights) {
                handleDayOfFlightForFlight(reservation, flight, passengers, pnr);

                handleFlightStatusForFlight(flight, pnr);
            }
        }
    }

    /**
     * Keeps a cached status only if its key is among those the flight-status manager computes for
     * this reservation's current flights.
     */
    private void deleteUnrelatedFlightStatuses(List<Trip> trips, String pnr) {
        Set<String> requestKeys = new HashSet<>();

        for (Trip trip : trips) {
            List<Flight> allFlights = trip.getFlights();
            for (Flight flight : allFlights) {
                requestKeys.add(DataManager.getInstance().getFlightStatusDataManager().getFlightStatusKey(flight));
            }
        }

        List<AlaskaCacheEntryPojo> flightStatusesForPnr = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInCachePojos(mContext, pnr);
        for (AlaskaCacheEntryPojo flightStatusPojo : flightStatusesForPnr) {
            if (!requestKeys.contains(flightStatusPojo.getKey())) {
                DataManager.getInstance().getFlightStatusDataManager().deleteFlightStatusInfoFromCache(mContext, flightStatusPojo.getKey());
            }
        }
    }

    /**
     * Cache keys here are serialized day-of-flight request JSON, so a cached entry survives only
     * if rebuilding the request for a current flight with the current passengers gives the
     * identical string. Any change to the passengers or a flight drops the entry. Stale keys are
     * parsed back into JSON because the delete call takes a JsonObject.
     */
    private void deleteUnrelatedDayOfFlights(Reservation reservation, List<Trip> trips, String pnr) {
        Set<String> requestKeys = new HashSet<>();

        for (Trip trip : trips) {
            List<Flight> allFlights = trip.getFlights();
            for (Flight flight : allFlights) {
                JsonObject dayOfFlightRequest = RequestUtil.INSTANCE.makeDayOfFlightRequestObject(pnr, flight, reservation.getPassengers());
                requestKeys.add(new Gson().toJson(dayOfFlightRequest));
            }
        }

        List<AlaskaCacheEntryPojo> dofsForPnr = DataManager.getInstance().getDayOfFlightDataManager().getDayOfFlightsInCachePojos(mContext, pnr);
        for (AlaskaCacheEntryPojo dof : dofsForPnr) {
            if (!requestKeys.contains(dof.getKey())) {
                JsonParser parser = new JsonParser();
                JsonObject cachedDayOfFlight = parser.parse(dof.getKey()).getAsJsonObject();
                DataManager.getInstance().getDayOfFlightDataManager().deleteDayOfFlightInfoFromCache(mContext, cachedDayOfFlight);
            }
        }
    }

    private void handleDayOfFlightForFlight(Reservation reservation, Flight flight, List<Passenger> passengers, String pnr) {
        JsonObject dayOfFlightRequest = RequestUtil.INSTANCE.makeDayOfFlightRequestObject(pnr, flight, passengers);
        // The request object is built before the state engine is asked, and that check receives
        // null as its third argument.
        if (StateEngine.getInstance().canMakeDayOfFlightCallBasedOnFlightStatus(reservation, flight, null, mContext)) {
            dayOfFlightViewModel.getValue().getDayOfFlight(mContext, dayOfFlightRequest);
        }
    }

    private void handleFlightStatusForFlight(Flight flight, String pnr) {
        // Two layers of checks apply: first the state engine's check on arrival and departure
        // info, then the flight's own canGetFlightStatus. With the new flight-status feature the
        // view model loads the status; otherwise a direct request is sent.
        if (StateEngine.getInstance().canMakeFlightStatusCall(flight.getArrivalInfo(), flight.getDepartureInfo())) {
            // On success this listener rebroadcasts the status as FLIGHT_STATUS_CHANGED; only the
            // direct-request branch passes it on.
            Response.Listener<FlightStatus> listener = (Response.Listener<FlightStatus>) response -> BusProvider.getInstance().post(new Event(EventType.FLIGHT_STATUS_CHANGED, response));

            if (flight.canGetFlightStatus()) {
                AirlineFlight marketedFlight = flight.getMarketedBy();
                String departureDate = AlaskaDateUtil.formatDate(flight.getDepartureInfo().getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
                // For example, departure code X1 and arrival code Y2 give the route X1-Y2.
                String route = flight.getDepartureInfo().getAirport().getCode() + "-" + flight.getArrivalInfo().getAirport().getCode();

                if (featureManager.getValue().isNewFlightStatusEnabled()) {
                    dayOfFlightViewModel.getValue().loadFlightStatus(flight, pnr);
                } else {
                    FlightStatus flightStatus = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(mContext, flight);
                    String currentStatus = flightStatus != null ? flightStatus.getStatus() : "";
                    // A missing cached status counts as not finished, so a request is sent; a
                    // cached status that is completed or canceled stops further polling for that
                    // flight.
                    if (flightStatus == null || !StateFlightStatus.isFlightCompletedOrCanceled(currentStatus)) {
                        FlightStatusRequest flightStatusRequest = new FlightStatusRequest(marketedFlight.getAirline().getCode(),
                                marketedFlight.getFlightNumber(), departureDate, route, pnr, true);

                        VolleyServiceManager.getInstance(mContext).getFlightStatus(flightStatusRequest, listener, null);
                    }
                }
            }
        }
    }
}
