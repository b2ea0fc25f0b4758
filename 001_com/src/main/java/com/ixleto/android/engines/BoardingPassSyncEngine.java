/*
 * Listens on the event bus for boarding-pass key changes and regenerates boarding passes off the
 * main thread. Each BOARDING_PASS_KEYS_CHANGED event becomes a task on a single-thread executor,
 * so regenerations run one at a time in the order the events arrived. Each task checks the
 * day-of-flight data and clears the update flag in shared preferences. It then takes the
 * confirmation code and last name from the event's request JSON, falling back to the reservation's
 * first passenger, and hands a BoardingPassRequest to the injected view model. Static helpers key
 * passengers by lowercased name, compare their boarding-pass keys with published documents, and
 * merge passenger ids and bag counts from a reservation.
 */
package com.ixleto.android.engines;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.BoardingPassKeysChangedEvent;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.network.requests.BoardingPassRequest;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AirlineFlight;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.Document;
import com.ixleto.android.models.DocumentFlight;
import com.ixleto.android.models.DocumentPassenger;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.PassengerBoardingInfo;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class BoardingPassSyncEngine {

    /**
     * Single shared instance, created on the first getInstance call and then kept.
     */
    private static BoardingPassSyncEngine ourInstance;
    /**
     * Koin resolves this only on the first getValue call, so building the engine does not need the
     * view model to exist yet.
     */
    private final Lazy<BoardingPassViewModel> boardingPassViewModel = KoinJavaComponent.inject(BoardingPassViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);
    /**
     * Context captured at creation; later getInstance calls with another context do not replace
     * it.
     */
    private Context mContext;
    /**
     * Created lazily in onRegenRequestAdded, and created again if it has been shut down or
     * terminated.
     */
    private ExecutorService mExecutorService;

    private BoardingPassSyncEngine(Context context) {
        mContext = context;
        // Registering here means the instance starts receiving bus events as soon as it is
        // constructed.
        BusProvider.getInstance().register(this);
    }

    /**
     * Only the context passed on the first call is kept; later arguments are ignored.
     */
    public static BoardingPassSyncEngine getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new BoardingPassSyncEngine(context);
        }

        return ourInstance;
    }

    @Subscribe
    public void onEventPosted(Event event) {
        // Otto calls this for every posted Event, but only BOARDING_PASS_KEYS_CHANGED is acted on,
        // and its data is cast to BoardingPassKeysChangedEvent, so that event type must carry that
        // payload.
        switch (event.eventType) {
            case BOARDING_PASS_KEYS_CHANGED:
                onRegenRequestAdded((BoardingPassKeysChangedEvent) event.data);
                break;
        }
    }

    private Runnable getRegenTask(final BoardingPassKeysChangedEvent event) {
        return () -> syncBoardingPassForDayOfFlight(event);
    }

    private boolean canExecutorTakeTasks() {
        // A shut-down executor rejects new tasks, so this tells onRegenRequestAdded when it must
        // build a fresh one.
        return mExecutorService != null && !mExecutorService.isShutdown() && !mExecutorService.isTerminated();
    }

    /**
     * With a single worker thread, tasks queued from several events run one after another in
     * submission order.
     */
    private void onRegenRequestAdded(BoardingPassKeysChangedEvent event) {
        Runnable task = getRegenTask(event);
        if (!canExecutorTakeTasks()) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }

        mExecutorService.submit(task);
    }

    private void syncBoardingPassForDayOfFlight(BoardingPassKeysChangedEvent event) {
        DayOfFlight dayOfFlight = event.getDayOfFlight();
        JsonObject requestData = event.getRequestData();

        SharedPreferences prefs = AlaskaApplication.getInstance().getPrefs();
        // An event whose day of flight lacks a flight summary or boarding infos is dropped, and
        // the preference flag is left as it was.
        if (!isValidDayOfFlight(dayOfFlight)) {
            return;
        }

        // The flag is cleared before the regeneration call, so it is already gone even if that
        // call later fails.
        prefs.edit().remove("should_update_boarding_pass").apply();

        // Both extractors return an empty string for missing fields, so lastName is always a
        // String that can be tested with isEmpty.
        String confirmationCode = getConfirmationCodeFromDayOfFlightRequestdata(requestData);

        String lastName = getLastNameFromDayOfFlightRequestData(requestData);
        // An empty confirmation code is still looked up; a missing reservation leaves passengers
        // null and skips the fallback below.
        Reservation reservation = DataManager.getInstance().getReservationsDataManager().getReservation(mContext, confirmationCode);
        List<Passenger> passengers = null;
        if (reservation != null) {
            passengers = reservation.getPassengers();
        }

        // When the request JSON gives no last name, the name of the reservation's passenger at
        // ARRAY_FIRST_INDEX is used instead; otherwise the request's name wins.
        if (lastName.isEmpty() && passengers != null && !passengers.isEmpty()) {
            lastName = passengers.get(Constants.ARRAY_FIRST_INDEX).getLastName();
        }

        // The rebranding flag is read at call time, so a change in FeatureManager applies to the
        // next regeneration.
        callRegenBoardingPass(confirmationCode, lastName, featureManager.getValue().isRebrandingEnabled());
    }

    private void callRegenBoardingPass(String confirmationCode, String lastName, boolean isRebrandingEnabled) {
        JsonObject requestObject = makeRegenBoardingDocsRequestObject(confirmationCode, lastName, isRebrandingEnabled);
        // Gson maps the JSON keys ConfirmationCode, IsRebrandingEnabled and LastName onto
        // BoardingPassRequest, so its field names or serialized names must match those keys.
        BoardingPassRequest request = new Gson().fromJson(requestObject, BoardingPassRequest.class);
        boardingPassViewModel.getValue().regenerateBoardingPass(request);
    }

    /**
     * Reads lastName from the passenger at ARRAY_FIRST_INDEX in the passengers array. Returns an
     * empty string when the object is null, passengers is missing or not an array, the array is
     * too short, or that entry has no lastName.
     */
    static String getLastNameFromDayOfFlightRequestData(JsonObject requestData) {
        if (requestData != null && requestData.has("passengers")) {
            JsonElement passengerElement = requestData.get("passengers");
            if (passengerElement.isJsonArray()) {
                JsonArray passengers = passengerElement.getAsJsonArray();
                if (passengers.size() > Constants.ARRAY_FIRST_INDEX) {
                    JsonObject firstPassenger = passengers.get(Constants.ARRAY_FIRST_INDEX).getAsJsonObject();
                    if (firstPassenger.has("lastName")) {
                        return firstPassenger.get("lastName").getAsString();
                    }
                }

            }
        }

        return "";
    }

    /**
     * Returns an empty string when the request is null or has no confirmationCode key.
     */
    static String getConfirmationCodeFromDayOfFlightRequestdata(JsonObject requestData) {
        String pnr = "";
        if (requestData != null && requestData.has("confirmationCode")) {
            pnr = requestData.get("confirmationCode").getAsString();
        }

        return pnr;
    }

    /**
     * If throttle is on, don't try to generate/regen the boarding pass. This means a cached
     * boarding pass for this PNR was flagged after a server error.
     *
     * @param pnr
     * @param lastName
     * @return true if the update should be postponed, false if it should be tried
     */
    private boolean isThrottleOn(String pnr, String lastName) {
        //get all cached boarding passes for this PNR and see if one of them is flagged with a server error

        List<AlaskaCacheEntryPojo> bpForPnr = DataManager.getInstance().getBoardingPassDataManager().getAllBoardingPassesForPNRInPojos(mContext, pnr, lastName);
        // The throttle flag is stored in each cache entry's extra1 as the string true, compared
        // ignoring case; the first flagged entry ends the scan. checkinRegenErrorListener is what
        // sets it.
        if (bpForPnr != null && bpForPnr.size() > 0) {
            for (AlaskaCacheEntryPojo cachedBp : bpForPnr) {
                if (cachedBp.getExtra1() != null && cachedBp.getExtra1().equalsIgnoreCase("true")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Null pnr or lastName values are added as JSON null rather than being left out.
     */
    public static JsonObject makeRegenBoardingDocsRequestObject(String pnr, String lastName, boolean isRebrandingEnabled) {
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("ConfirmationCode", pnr);
        requestObject.addProperty("IsRebrandingEnabled", isRebrandingEnabled);
        requestObject.addProperty("LastName", lastName);

        return requestObject;
    }

    /**
     * Works in two passes over the same table. First it copies each reservation passenger's id
     * onto the entry with the same name key. Then it gives each entry the bag count of the first
     * PassengerFlight whose id matches ignoring case. Entries with no name match keep a null id,
     * which matches no PassengerFlight. The method returns true whenever it completes.
     */
    static boolean wrapPassengerIdsAndBaggageCounts(Hashtable<String, BoardingPassPassenger> boardingPassPassengers, Reservation reservation) {
        for (Passenger passenger : reservation.getPassengers()) {

            // wrap passengerId from reservation.
            if (boardingPassPassengers.get(getNameAsKey(passenger.getFirstName(), passenger.getLastName())) != null) {
                BoardingPassPassenger bpPassenger = boardingPassPassengers.get(getNameAsKey(passenger.getFirstName(), passenger.getLastName()));
                bpPassenger.setPassengerId(passenger.getPassengerId());
                boardingPassPassengers.put(getNameAsKey(passenger.getFirstName(), passenger.getLastName()), bpPassenger);
            }
        }

        List<PassengerFlight> passengerFlights = reservation.getPassengerFlights();
        // Only values of existing keys are replaced while enumerating, so the key set and the
        // enumeration stay unchanged.
        Enumeration<String> passengerKeys = boardingPassPassengers.keys();

        while (passengerKeys.hasMoreElements()) {
            String key = passengerKeys.nextElement();
            BoardingPassPassenger bpPassenger = boardingPassPassengers.get(key);
            for (PassengerFlight passengerFlight : passengerFlights) {
                if (passengerFlight.getPassengerId().equalsIgnoreCase(bpPassenger.getPassengerId())) {
                    bpPassenger.setNumBags(passengerFlight.getNumberOfBags());
                    boardingPassPassengers.put(key, bpPassenger);
                    break;
                }
            }
        }

        return true;
    }

    static boolean isValidDayOfFlight(DayOfFlight dayOfFlight) {
        // All three parts must be present; the regeneration task and getPassengers both read the
        // boarding infos list.
        return dayOfFlight != null && dayOfFlight.getFlightSummary() != null && dayOfFlight.getPassengerBoardingInfos() != null;
    }

    /**
     * Prefers the flight the utility picks as first eligible for check-in; otherwise returns the
     * flight matched by number, which may be null.
     */
    private Flight getFirstCheckinEligibleFlight(Reservation reservation, String flightSrc) {
        Flight inputFlight = getFlightFromReservation(reservation, flightSrc);

        Flight alternateFlight = AlaskaUtil.getFirstCheckinEligibleFlight(mContext, reservation, inputFlight);
        if (alternateFlight != null) {
            return alternateFlight;
        }

        return inputFlight;
    }

    /**
     * Scans trips and their flights in order and returns the first flight whose marketed flight
     * number equals flightSrc ignoring case, or null when none does.
     */
    static Flight getFlightFromReservation(Reservation reservation, String flightSrc) {
        List<Trip> trips = reservation.getTrips();
        for (Trip trip : trips) {
            List<Flight> flights = trip.getFlights();
            for (Flight flight : flights) {
                AirlineFlight marketedFlight = flight.getMarketedBy();
                if (marketedFlight.getFlightNumber().equalsIgnoreCase(flightSrc)) {
                    return flight;
                }
            }
        }

        return null;
    }

    /**
     * Removes every passenger from allPassengers whose stored compare key equals, ignoring case,
     * the key on their published document for this flight, and returns the rest as needing
     * regeneration. For example, A with k1 and B with k2, against published keys k1 and k9, leaves
     * only B. The caller's table is changed in place.
     */
    private List<BoardingPassPassenger> getPassengersToReGenBoardingDocs(Hashtable<String, BoardingPassPassenger> allPassengers, List<DocumentPassenger> publishedBPPassengers, String flightNumber) {
        List<BoardingPassPassenger> regenList = new ArrayList<>();
        //compare the published boarding passes with the known passengers
        for (DocumentPassenger publishedPassenger : publishedBPPassengers) {

            String firstName = publishedPassenger.getFirstName();
            String lastName = publishedPassenger.getLastName();

            String boardingPassKey = getBoardingPassKey(publishedPassenger, flightNumber);

            BoardingPassPassenger passengerMirror = allPassengers.get(getNameAsKey(firstName, lastName));

            if (passengerMirror != null) {
                //if BPs match, remove from list
                String newKey = passengerMirror.getBoardingPassCompareKey();
                if (newKey.equalsIgnoreCase(boardingPassKey)) {
                    allPassengers.remove(getNameAsKey(firstName, lastName));
                }
            }

        }

        regenList.addAll(allPassengers.values());

        return regenList;
    }

    /**
     * Joins the names with no separator, then lowercases. For example, Ann and Lee give annlee, so
     * different name pairs that join to the same text share one key.
     */
    static String getNameAsKey(String firstName, String lastName) {
        return (firstName + lastName).toLowerCase();
    }

    /**
     * Scans documents in order and returns the compare key of the first document flight whose
     * operating flight number equals flightNumber ignoring case. Returns an empty string when
     * nothing matches or there are no documents.
     */
    static String getBoardingPassKey(DocumentPassenger passenger, String flightNumber) {
        String key = "";
        if (passenger == null || passenger.getDocuments() == null || passenger.getDocuments().isEmpty()) {
            return key;
        }

        for (Document document : passenger.getDocuments()) {
            List<DocumentFlight> flights = document.getFlights();
            for (DocumentFlight flight : flights) {
                //first document flight operated under this flight number
                if (flightNumber.equalsIgnoreCase(flight.getOperatingFlightNumber())) {
                    return flight.getBoardingPassCompareKey();
                }
            }
        }

        return key;
    }

    /**
     * Builds a name-keyed table of checked-in passengers in three steps. It reads each request
     * passenger under its index, then overlays the compare key and check-in state from the
     * boarding infos with the same index, then keeps only the checked-in ones. Every boarding info
     * index must be numeric and must appear among the request's passengers.
     */
    static Hashtable<String, BoardingPassPassenger> getPassengers(DayOfFlight dayOfFlight, JsonObject requestObject) {
        JsonArray passengers = requestObject.getAsJsonArray("passengers");

        Hashtable<Integer, BoardingPassPassenger> availablePassengers = new Hashtable<>(passengers.size());
        Hashtable<String, BoardingPassPassenger> reGenPassengers = new Hashtable<>(passengers.size());

        //first fill up the hashtable with all the passengers provided via the events
        for (JsonElement jo : passengers) {
            int key = jo.getAsJsonObject().get("index").getAsInt();
            String firstName = jo.getAsJsonObject().get("firstName").getAsString();
            String lastName = jo.getAsJsonObject().get("lastName").getAsString();

            BoardingPassPassenger passenger = new BoardingPassPassenger();
            passenger.setIndex(key);
            passenger.setFirstName(firstName);
            passenger.setLastName(lastName);

            // A repeated index replaces the passenger stored earlier under it.
            availablePassengers.put(key, passenger);
        }

        //then update the map with the boarding pass keys and check-in state of each passenger

        List<PassengerBoardingInfo> passengerBaordingInfos = dayOfFlight.getPassengerBoardingInfos();

        for (PassengerBoardingInfo boardingPassPassenger : passengerBaordingInfos) {
            int index = Integer.parseInt(boardingPassPassenger.getIndex());
            BoardingPassPassenger thePassenger = availablePassengers.get(index);
            thePassenger.setBoardingPassCompareKey(boardingPassPassenger.getBoardingPassCompareKey());
            thePassenger.setIsCheckedIn(boardingPassPassenger.isCheckedIn());

            availablePassengers.put(index, thePassenger);
        }

        //keep only checked-in passengers, keyed by name
        Enumeration<Integer> allPassengerKeys = availablePassengers.keys();
        while (allPassengerKeys.hasMoreElements()) {
            int key = allPassengerKeys.nextElement();
            BoardingPassPassenger thePassenger = availablePassengers.get(key);
            if (thePassenger.isCheckedIn()) {
                // If two checked-in passengers produce the same name key, the one enumerated later
                // replaces the earlier.
                reGenPassengers.put(getNameAsKey(thePassenger.getFirstName(), thePassenger.getLastName()), thePassenger);
            }
        }

        return reGenPassengers;
    }

    private Response.ErrorListener checkinRegenErrorListener(final String pnr, final String lastName) {
        return error -> {
            // Only a ServerError marks entries. Every cached pass for this PNR and last name gets
            // extra1 set to true and is written back, after which isThrottleOn returns true. Other
            // errors leave the cache untouched.
            if (error instanceof ServerError) {

                List<AlaskaCacheEntryPojo> bpForPnr = DataManager.getInstance().getBoardingPassDataManager().getAllBoardingPassesForPNRInPojos(mContext, pnr, lastName);
                if (bpForPnr != null && bpForPnr.size() > 0) {
                    for (AlaskaCacheEntryPojo cachedBp : bpForPnr) {
                        cachedBp.setExtra1("true");
                        DataManager.getInstance().getBoardingPassDataManager().addOrUpdateBoardingPassToCache(mContext, cachedBp);
                    }
                }
            }
        };
    }

    private Response.Listener<CheckinTransaction> checkinRegenListener() {
        return response -> {
            // The transaction is cached before BOARDING_DOCS_CHANGED is posted, so subscribers
            // that read the cache on that event see the new data.
            DataManager.getInstance().getBoardingPassDataManager().addOrUpdateBoardingPassToCache(mContext, response);
            BusProvider.getInstance().post(new Event(EventType.BOARDING_DOCS_CHANGED, response));
        };

    }

    /**
     * Mutable holder that joins three sources: the request's name and index, the day-of-flight
     * compare key and check-in state, and the reservation's passenger id and bag count.
     */
    public static class BoardingPassPassenger {
        private String firstName;
        private String lastName;
        private String passengerId;
        private String boardingPassCompareKey;
        private boolean isCheckedIn;
        private int index;
        private int numBags;

        public BoardingPassPassenger() {
        }

        BoardingPassPassenger(String firstName, String lastName, String passengerId, String boardingPassCompareKey, boolean isCheckedIn, int index, int numBags) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.passengerId = passengerId;
            this.boardingPassCompareKey = boardingPassCompareKey;
            this.isCheckedIn = isCheckedIn;
            this.index = index;
            this.numBags = numBags;
        }

        public boolean isCheckedIn() {
            return isCheckedIn;
        }

        public void setIsCheckedIn(boolean checkedIn) {
            isCheckedIn = checkedIn;
        }

        public int getNumBags() {
            return numBags;
        }

        public void setNumBags(int numBags) {
            this.numBags = numBags;
        }

        public String getBoardingPassCompareKey() {
            return boardingPassCompareKey;
        }

        public void setBoardingPassCompareKey(String boardingPassCompareKey) {
            this.boardingPassCompareKey = boardingPassCompareKey;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(String passengerId) {
            this.passengerId = passengerId;
        }
    }
}
