/*
 * Runs one cache-maintenance pass, meant to be run on a thread via run(), over the locally cached
 * reservations, flight segments, support data and airport data. Each cached entry is parsed from
 * its JSON with Gson and compared against the current time and StateEngine rules; stale entries
 * are re-requested through VolleyServiceManager or deleted from their data manager. Reservation
 * and flight status responses are not written back here: the listeners only post
 * RESERVATION_UPDATED or FLIGHT_STATUS_CHANGED events on the BusProvider bus. All requests pass a
 * null error listener, so failed requests produce no event from this class.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.network.requests.FlightStatusRequest;
import com.ixleto.android.engines.StateEngine;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.ProfileUIModel;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.repository.profile.ProfileRepository;
import com.ixleto.android.utils.states.StateFlightStatus;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.ixleto.android.viewmodel.dayofflight.DayOfFlightViewModel;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.StringTokenizer;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.java.KoinJavaComponent;

public class DataSyncEngineHelper implements Runnable {

    private final String TAG = "ALASKA_SYNC";
    /**
     * Resolved through Koin on the first getValue() call, which happens only when a day-of-flight
     * refresh is actually made in updateDayOfFlight.
     */
    private final Lazy<DayOfFlightViewModel> dayOfFlightViewModel = KoinJavaComponent.inject(DayOfFlightViewModel.class);
    private Context mContext;

    public DataSyncEngineHelper(final Context context) {
        mContext = context;
    }

    public void run() {
        final DataManager dataManager = DataManager.getInstance();

        final StateEngine stateEngine = StateEngine.getInstance();

        // A single timestamp is taken for the whole pass, so every expiry comparison in run() uses
        // the same instant even if the loops take a while.
        final List<AlaskaCacheEntryPojo> resList = dataManager.getReservationsDataManager().getReservationsInCachePojos(mContext);
        final long timeNow = System.currentTimeMillis();

        // For existing flight get reservations and then delete/update all date contained there
        String lastname = "";
        String confirmationcode = "";
        for (AlaskaCacheEntryPojo res : resList) {
            Reservation reservation = new Gson().fromJson(res.getData(), Reservation.class);
            // Placeholder reservations never go through the delete or refresh branches below. When
            // expired they are re-fetched directly by confirmation code and the first passenger's
            // last name, which requires a non-empty passenger list. The continue skips them either
            // way.
            if (reservation.isPlaceHolder()) {
                if (timeNow >= Long.valueOf(res.getExpiresInMilliSeconds())) {
                    lastname = reservation.getPassengers().get(0).getLastName();
                    confirmationcode = reservation.getConfirmationCode();

                    VolleyServiceManager.getInstance(mContext).getReservation(confirmationcode, lastname, false, getResListener(), null);
                }

                continue;
            }

            // Order matters: deletion wins over refresh, and only unexpired reservations get their
            // day-of-flight and flight status entries refreshed. An expired reservation is
            // re-requested instead, and its dependents wait for a later pass.
            if (stateEngine.canDeleteReservation(reservation)) {
                deleteReservation(reservation);
            } else if (timeNow >= Long.valueOf(res.getExpiresInMilliSeconds())) {
                //refresh
                updateReservation(reservation);
            } else {
                updateDayOfFlights(reservation);
                updateFlightStatuses(reservation);
            }
        }

        // For existing flight get segments and then delete/update all the data contained there
        String flightnumber = "";
        String carrier = "";
        String source = "";
        String destination = "";
        String date = "";
        String key = "";
        final List<AlaskaCacheEntryPojo> segList = dataManager.getSegmentDataManager().getSegmentsInCachePojos(mContext);

        for (AlaskaCacheEntryPojo segment : segList) {
            final FlightSegment segmentToUpdate = new Gson().fromJson(segment.getData(), FlightSegment.class);

            AirlineFlight marketedBy = segmentToUpdate.getMarketedBy();
            FlightEndPoint departureInfo = segmentToUpdate.getDepartureInfo();
            FlightEndPoint arrivalInfo = segmentToUpdate.getArrivalInfo();
            com.ixleto.android.models.FlightStatus oldFlightStatus = null;

            flightnumber = marketedBy.getFlightNumber();
            carrier = marketedBy.getAirline().getCode();
            // Reformats the scheduled local departure from the display form "EEE, MMM dd, yyyy
            // h:mm a" into "yyyy-MM-dd", the date form used in the flight status cache lookup and
            // request.
            date = AlaskaDateUtil.formatDate(departureInfo.getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd");
            source = departureInfo.getAirport().getCode();
            destination = arrivalInfo.getAirport().getCode();
            // The route key joins the two airport codes with a hyphen, so departure SEA and
            // arrival PDX give "SEA-PDX".
            key = source + "-" + destination;
            AlaskaCacheEntryPojo oldFlightStatusCacheEntry = dataManager.getFlightStatusDataManager().getFlightStatusInCachePojo(mContext, carrier, flightnumber, date, key);

            // When a cached flight status exists, its endpoints replace the segment's own for the
            // window checks below. If the status or either endpoint is absent, the segment's
            // endpoint is kept.
            if (oldFlightStatusCacheEntry != null) {
                oldFlightStatus = new Gson().fromJson(oldFlightStatusCacheEntry.getData(), com.ixleto.android.models.FlightStatus.class);
                if (oldFlightStatus != null) {
                    if (oldFlightStatus.getDepartureInfo() != null) {
                        departureInfo = oldFlightStatus.getDepartureInfo();
                    }

                    if (oldFlightStatus.getArrivalInfo() != null) {
                        arrivalInfo = oldFlightStatus.getArrivalInfo();
                    }
                }
            }

            // A segment is dropped once its flight is cancelled past the 24 hour post-arrival
            // mark, or its arrival window is already POST_ARRIVAL_PLUS_24_HRS.
            final boolean isFlightCancelledAndPastArrival24HrWindow = stateEngine.isCancelledAndPost24HourArrival(oldFlightStatus) ||
                    stateEngine.getFlightWindow(null, arrivalInfo, departureInfo) == StateFlightWindow.POST_ARRIVAL_PLUS_24_HRS;
            if (isFlightCancelledAndPastArrival24HrWindow) {
                // The loop only skips ahead if the delete reports success. Otherwise the segment
                // falls through to the normal status-call checks.
                if (DataManager.getInstance().getSegmentDataManager().deleteSegmentFromCache(mContext, segmentToUpdate)) {
                    continue;
                }
            }

            if (!stateEngine.canMakeFlightStatusCall(arrivalInfo, departureInfo)) {
                continue;
            }

            // With a cached status, a new request is made only if the entry has expired and the
            // flight is neither completed nor cancelled. With no cached status, a request is
            // always made. In both cases the flight number is also passed as the extra value.
            if (oldFlightStatusCacheEntry != null) {
                final com.ixleto.android.models.FlightStatus flightStatus =
                        new Gson().fromJson(oldFlightStatusCacheEntry.getData(), com.ixleto.android.models.FlightStatus.class);
                if (timeNow >= Long.valueOf(oldFlightStatusCacheEntry.getExpiresInMilliSeconds())
                        && !StateFlightStatus.isFlightCompletedOrCanceled(flightStatus.getStatus()))
                    getFlightStatus(carrier, flightnumber, date, key, flightnumber, true);
            } else {
                getFlightStatus(carrier, flightnumber, date, key, flightnumber, true);
            }
        }

        final AlaskaCacheEntryPojo supportCacheEntry = dataManager.getSupportDataManager().getSupportInCachePojo(mContext);
        // Support data is refreshed when nothing is cached yet or the cached entry has expired.
        // Airports below follow the same rule.
        if (supportCacheEntry == null || (supportCacheEntry != null && timeNow >= Long.valueOf(supportCacheEntry.getExpiresInMilliSeconds()))) {
            //refresh
            refreshSupportData();
        }

        final AlaskaCacheEntryPojo airportsCacheEntry = dataManager.getAirportsDataManager().getAirportsInCachePojo(mContext);
        if (airportsCacheEntry == null || (airportsCacheEntry != null && timeNow >= Long.valueOf(airportsCacheEntry.getExpiresInMilliSeconds()))) {
            getAirportsData();
        }
    }

    /**
     * Walks every cached flight status tied to the reservation's confirmation code. It passes an
     * entry on to updateFlightStatus only if the state engine allows a call for its endpoints and
     * the flight is not completed or cancelled. Expiry is checked there.
     */
    private void updateFlightStatuses(final Reservation reservation) {

        final List<AlaskaCacheEntryPojo> flightStatusPojos = DataManager.getInstance().getFlightStatusDataManager().
                getFlightStatusInCachePojos(mContext, reservation.getConfirmationCode());
        for (final AlaskaCacheEntryPojo flightStatusPojo : flightStatusPojos) {
            final com.ixleto.android.models.FlightStatus flightStatus = new Gson().fromJson(flightStatusPojo.getData(), com.ixleto.android.models.FlightStatus.class);

            final boolean canMakeFlightStatusCall = RulesManager.getInstance().getStateEngine()
                    .canMakeFlightStatusCall(flightStatus.getArrivalInfo(), flightStatus.getDepartureInfo());

            if (canMakeFlightStatusCall) {
                if (!StateFlightStatus.isFlightCompletedOrCanceled(flightStatus.getStatus()))
                    updateFlightStatus(flightStatusPojo);
            }
        }
    }

    /**
     * Re-requests an expired flight status. The request fields are rebuilt from the cache key
     * rather than from the parsed status data.
     */
    private void updateFlightStatus(final AlaskaCacheEntryPojo flightStatusCacheEntry) {

        long timeNow = System.currentTimeMillis();

        if (timeNow >= Long.valueOf(flightStatusCacheEntry.getExpiresInMilliSeconds())) {
            String key = flightStatusCacheEntry.getKey();

            // The key is split on ':' and its first token is discarded. The remaining tokens are
            // carrier, flight number, date and route, so "FS:XX:100:<date>:SEA-PDX" yields carrier
            // XX, flight 100 and route SEA-PDX. A key with fewer than five tokens makes nextToken
            // throw NoSuchElementException.
            final StringTokenizer token = new StringTokenizer(key, ":", false);
            token.nextToken();
            final String carrier = token.nextToken();
            final String flightnumber = token.nextToken();
            final String date = token.nextToken();
            final String route = token.nextToken();

            getFlightStatus(carrier, flightnumber, date, route, flightStatusCacheEntry.getExtra(),
                    true);
        }
    }

    /**
     * The value passed as source is the hyphenated route key in every call in this class. A
     * successful response is broadcast on the bus as FLIGHT_STATUS_CHANGED.
     */
    private void getFlightStatus(final String carrier, final String flightNumber, final String date, final String source, final String extra, final boolean isFullFlightStatus) {
        final FlightStatusRequest flightStatusRequest = new FlightStatusRequest(carrier, flightNumber, date, source, extra, isFullFlightStatus);
        Response.Listener<com.ixleto.android.models.FlightStatus> flightListener = flightStatus -> BusProvider.getInstance().post(new Event(EventType.FLIGHT_STATUS_CHANGED, flightStatus));
        VolleyServiceManager.getInstance(mContext).getFlightStatus(flightStatusRequest, flightListener, null);
    }

    private void updateDayOfFlights(final Reservation reservation) {
        final List<AlaskaCacheEntryPojo> doflightsCacheEntries = DataManager.getInstance().getDayOfFlightDataManager().getDayOfFlightsInCachePojos(mContext, reservation.getConfirmationCode());
        for (final AlaskaCacheEntryPojo doflightsCacheEntry : doflightsCacheEntries) {
            updateDayOfFlight(reservation, doflightsCacheEntry);
        }
    }

    /**
     * Refreshes one cached day-of-flight entry, but only after it has expired, it parses, and the
     * state engine allows the call. The state engine decides from the reservation and the parsed
     * data, with no flight status given.
     */
    private void updateDayOfFlight(final Reservation reservation, final AlaskaCacheEntryPojo doflightsCacheEntry) {

        long timeNow = System.currentTimeMillis();

        if (timeNow >= Long.valueOf(doflightsCacheEntry.getExpiresInMilliSeconds())) {

            DayOfFlight dayOfFlight = null;

            try {
                // Cached data that fails to parse is treated as absent
                dayOfFlight = new Gson().fromJson(doflightsCacheEntry.getData(), DayOfFlight.class);
            } catch (final Exception e) {
            }

            if (dayOfFlight != null) {
                if (StateEngine.getInstance().canMakeDayOfFlightCallBasedOnFlightStatus(
                        reservation, null, dayOfFlight, mContext)) {
                    //refresh dayofflight
                    JsonObject inputFactor = (JsonObject) new JsonParser().parse(doflightsCacheEntry.getKey());
                    dayOfFlightViewModel.getValue().getDayOfFlight(mContext, inputFactor);
                }
            }
        }
    }

    /**
     * Only asks the state engine whether a call is allowed. Expiry was already checked by run(),
     * and a successful response is posted as RESERVATION_UPDATED.
     */
    private void updateReservation(final Reservation reservation) {
        if (StateEngine.getInstance().canMakeReservationCall(reservation, mContext)) {
            final String lastname = reservation.getPassengers().get(0).getLastName();
            final String confirmationcode = reservation.getConfirmationCode();

            VolleyServiceManager.getInstance(mContext).getReservation(confirmationcode, lastname, false, getResListener(), null);
        }
    }

    private void deleteReservation(final Reservation reservation) {
        DataManager.getInstance().getReservationsDataManager().deleteReservationFromCache(mContext, reservation.getConfirmationCode());
    }

    // Whether the earlier-flight notification preference is enabled
    private boolean isEarlierNotificationServiceEnabled() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean("notification_earlierflight_key", true);
    }

    /**
     * Fetches the user's profile to get a tier status and then requests support data for that
     * tier. A null profile uses "Standard".
     */
    public void refreshSupportData() {

        final ProfileRepository profileRepository = KoinJavaComponent.get(ProfileRepository.class);
        final FeatureManager featureManager = KoinJavaComponent.get(FeatureManager.class);
        try {
            JavaCoroutinesHelperKt.launchGetProfile(featureManager, AlaskaApplication.getInstance().getAppScope(), profileRepository, new Function1<ProfileUIModel, Unit>() {
                @Override
                public Unit invoke(final ProfileUIModel profileUIModel) {
                    String tierStatus = "Standard";
                    if(profileUIModel != null) {
                        tierStatus = profileUIModel.getTierStatus();
                    }
                    VolleyServiceManager.getInstance(mContext).getSupport(tierStatus, null, null);
                    return Unit.INSTANCE;
                }
            });


        } catch (final Exception e) {
            // If launching the profile request throws, support data is still requested with the
            // default "Standard" tier.
            VolleyServiceManager.getInstance(mContext).getSupport("Standard", null, null);
        }
    }

    public void getAirportsData() {
        // Requests the airport list with the "aspublished" argument and no listeners, so nothing
        // here observes the result.
        VolleyServiceManager.getInstance(mContext).getAirports("aspublished", null, null);
    }

    /// Response Listener
    private Response.Listener<Reservation> getResListener() {
        return reservation -> BusProvider.getInstance().post(new Event(EventType.RESERVATION_UPDATED, reservation));
    }
}
