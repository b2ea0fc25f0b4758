/*
 * Keeps one saved trip, found by confirmation code or ticket number plus last name, as an entry
 * whose cards are one FlightCardData per flight. The JSON constructor restores the config, the
 * passengers and the cards, and upgrades format version 0 by copying loyalty data from the first
 * card onto each passenger; getConfiguration and getData write that state back out. doUpdate
 * reloads the reservation from the web service and hands the entry back to the card flow manager
 * for a full reload when the passenger list or the set of flights differs. Otherwise it refreshes
 * each flight's status and day-of-flight data and collects the passengers whose boarding pass
 * compare key changed. regenerateBoardingDocuments then requests new documents card by card,
 * falling back to per-passenger calls or message-only documents on certain service errors.
 */
package com.solbetix.android.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.AlaskaWebServiceError;
import com.solbetix.android.data.BasePassenger;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.Flight;
import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.LoyaltyInfo;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.data.PassengerFlight;
import com.solbetix.android.data.Reservation;
import com.solbetix.android.data.TicketNumber;
import com.solbetix.android.data.checkin.CheckInFlight;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInPassengerFlight;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.checkin.Document;
import com.solbetix.android.data.checkin.DocumentFlight;
import com.solbetix.android.data.checkin.DocumentPassenger;
import com.solbetix.android.data.dof.DayOfFlightInfo;
import com.solbetix.android.data.dof.DayOfFlightMultiPaxInfo;
import com.solbetix.android.data.dof.PassengerBoardingInfo;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.data.request.CheckInRegenBoardingDocsRequest;
import com.solbetix.android.data.request.DayOfFlightMultiPaxRequest;
import com.solbetix.android.data.request.PassengerRecord;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.AlaskaIOException;
import com.solbetix.android.exception.ReservationBadLastNameException;
import com.solbetix.android.exception.ReservationCancelledException;
import com.solbetix.android.exception.ReservationNoAccessException;
import com.solbetix.android.manager.UrbanAirshipManager;
import com.solbetix.android.web.CheckInWebServices;
import com.solbetix.android.web.FlightServices;
import com.solbetix.android.web.ReservationServices;
import com.solbetix.android.web.WebServiceOptions;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationEntry extends Entry<FlightCardData> {
    private static final boolean LOCAL_LOGD = false;
    private static final String TAG = "ReservationEntry";
    /**
     * Keys inside the stored "config" object; the JSON constructor reads them and getConfiguration
     * writes them, so a renamed key makes older saved entries fail to load or lose the value.
     */
    private static final String CONF_NUM_KEY = "conf_num";
    private static final String LAST_NAME_KEY = "last_name";
    private static final String TICKET_NUMBER_KEY = "ticket_num";
    /**
     * Read only from configs that carry no version key, which are treated as format version 0;
     * getConfiguration never writes it.
     */
    private static final String SINGLE_PAX_PASSENGER_ID_KEY = "passenger_id";
    /**
     * Key of the passengers array inside the stored "data" object, written by getData and read
     * back by the JSON constructor.
     */
    private static final String ALL_PASSENGERS_KEY = "passengers";
    private static final String PASSENGERS_CHANGED = "Reloading PNR %s because passengers have changed. Current Id: %s Name: %s, %s. New: %s";
    private static final String PASSENGER_COUNT_CHANGED = "Reloading PNR %s because passengers have changed. Current Id: %s Old passenger count: %d. New passenger count: %d";

    /**
     * Stored in config; the JSON constructor reads it with getBoolean, so a config without this
     * key throws JSONException and the entry cannot be restored.
     */
    private static final String SYNCED_MY_TRIPS_KEY = "synced_my_trips";
    private static final String VERSION = "version";
    
	/** Set when a boarding pass regen fails. While set, regens are skipped
	 * when cached data is allowed.
	 */
	private boolean mBoardingPassPrevRegenFailed = false;


	/** 
	 * Format version of the stored config. Version 0 stored a single passenger id in the config.
	 */
    private int mVersion = 1;  

    /**
     * Null for entries created from a confirmation code until getFlightsToUpdate fills it from a
     * single-passenger reservation; getConfiguration writes it only when set.
     */
    private TicketNumber mTicketNumber;
    /**
     * Filled only when a version 0 config is loaded and stays empty otherwise; createCardData
     * passes it to every FlightCardData it builds.
     */
    private String singlePaxId = "";
    /**
     * Null or invalid for entries created from a ticket number; copyInitialData replaces it with
     * the code from the first reservation response, and getConfiguration dereferences it, so it
     * must be set before the entry is saved.
     */
    private ConfirmationCode mConfirmationNumber;
    private String mLastName;
    /**
     * Empty until the first successful update or a JSON load with passengers. Order matters:
     * updateFlight pairs passengers[i] with entry i of the day-of-flight list.
     */
    private PassengerInfo[] mAllPassengers = new PassengerInfo[0];
    boolean mSyncedFromMyTrips = false;

    /**
     * Starts with no passengers and no cards; both are filled by the first doUpdate through
     * copyInitialData and updateFlight.
     */
    public ReservationEntry(ConfirmationCode confCode, String lastName) {
        mConfirmationNumber = confCode;
        mLastName = lastName;
    }

    /**
     * The confirmation code stays null here, so loadNewReservation uses the ticket-number lookup
     * until copyInitialData stores the code from the response.
     */
    public ReservationEntry(TicketNumber ticketNum, String lastName) {
        mTicketNumber = ticketNum;
        mLastName = lastName;
    }

    /**
     * Steps run in a fixed order: config fields, then passengers, then cards, then the version 0
     * upgrade. singlePaxId must be set before loadCards, because createCardData hands it to each
     * card, and passengers must exist before the upgrade copies loyalty data onto them.
     */
    public ReservationEntry(JSONObject entryObj) throws JSONException {
        super(entryObj);

        // load right away as everything else depends on this
        JSONObject config = entryObj.getJSONObject("config");
        JSONObject data;
        // A missing or JSON-null "data" object leaves mAllPassengers as the empty array, so
        // copyInitialData fills it on the next update.
        if (entryObj.has("data") && !entryObj.isNull("data")) {
            data = entryObj.getJSONObject("data");
        } else {
            data = null;
        }

        mConfirmationNumber = new ConfirmationCode(config.getString(CONF_NUM_KEY));
        mLastName = config.getString(LAST_NAME_KEY);
        // The ticket number is optional in config; without it mTicketNumber stays null and
        // getFlightsToUpdate may set it later.
        if (config.has(TICKET_NUMBER_KEY) && config.getString(TICKET_NUMBER_KEY) != null) {
            mTicketNumber = new TicketNumber(config.getString(TICKET_NUMBER_KEY));
        }
        mSyncedFromMyTrips = config.getBoolean(SYNCED_MY_TRIPS_KEY);

        if (config.has(VERSION)) {  // No passengerid in config and array instead
            mVersion = config.getInt(VERSION);
        } else {            // Single Pax PNR in version 0
            mVersion = 0;
            // Version 0 configs must carry the passenger id key, otherwise getString throws and
            // the entry cannot be restored.
            singlePaxId = config.getString(SINGLE_PAX_PASSENGER_ID_KEY);
        }

        if (data != null && !data.isNull(ALL_PASSENGERS_KEY)) {
            List<PassengerInfo> passengers = new ArrayList<PassengerInfo>();
            JSONArray passengersArray = data.getJSONArray(ALL_PASSENGERS_KEY);
            for (int i = 0; i < passengersArray.length(); i++) {
                passengers.add(new PassengerInfo(passengersArray.getJSONObject(i)));
            }
            // Passengers keep the order of the stored array, which is the order getData wrote them
            // in.
            mAllPassengers = passengers.toArray(new PassengerInfo[passengers.size()]);
        }

        // Cards are loaded only after singlePaxId and the passengers are set, because card
        // creation and the upgrade below both depend on them.
        loadCards(entryObj);

        if (mVersion == 0) {
            // In version 0 we stored the mileage info in the card, we need to copy it up to the pax info
            FlightCardData cardData = getCardDatas().get(0);
            for (PassengerInfo passenger : mAllPassengers) {
            	
            	FlightCardData.FlightCardPassenger fcPassenger = cardData.getPassengerMap().get(passenger.getPassengerId());
                LoyaltyInfo loyalty = new LoyaltyInfo();
                loyalty.setLoyaltyNumber(fcPassenger.getLoyaltyNumber());
                loyalty.setLoyaltyTierStatus(fcPassenger.getLoyaltyStatus());
                loyalty.setProgramName(fcPassenger.getLoyaltyProgram());
                passenger.setLoyaltyInfo(loyalty, fcPassenger.getLoyaltyDisplayFormat());
            }
            setNeedsImmediateUpdate(mAllPassengers.length > 1); // multi-passenger reservations are refreshed right away
        }
        // Set to 1 unconditionally, so the next getConfiguration writes version 1 and no passenger
        // id key; a config that stored any other version is also saved back as 1.
        mVersion = 1; //We've completed upgrade so move up
    }

    /**
     * The flag only reaches storage through the next getConfiguration call; notifyCardFlow decides
     * whether the card flow manager hears about the change right away.
     */
    public void setSyncedFromMyTrips(boolean synced, boolean notifyCardFlow) {
        mSyncedFromMyTrips = synced;

        if (notifyCardFlow) {
            CardFlowManager.getInstance().notifyEntryChanged(this);
        }
    }

    @Override
    public boolean isSyncedFromMyTrips() {
        return mSyncedFromMyTrips;
    }

    /**
     * True only with two or more passengers; a null or single-entry array gives false.
     */
    public boolean isMultiPassenger() {
        return mAllPassengers != null && mAllPassengers.length > 1;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * Case-insensitive linear search over the stored passengers, returning the first match;
     * callers such as updateBoardingDocuments treat a null result as an error and throw.
     */
    public PassengerInfo getPassenger(String passengerId) {
        for (PassengerInfo passenger : mAllPassengers) {
            if (passenger.getPassengerId().equalsIgnoreCase(passengerId)) {
                return passenger;
            }
        }
        return null;
    }

    /**
     * Returns the entry's own array, not a copy, so changes to its elements change the entry's
     * state and what getData saves.
     */
    public PassengerInfo[] getAllPassengers() {
        return mAllPassengers;
    }

    @Override
    public String getType() {
        return "reservation";
    }

    public int getVersion() {
        return mVersion;
    }
    
    public void setVersion(int version) {
    	mVersion = version;
    }

    @Override
    public FlightCardData createCardData(String uuid, String type, JSONObject config, JSONObject data) throws JSONException {
        if (type.equalsIgnoreCase("flight")) {
        	return new FlightCardData(this, uuid, config, data, singlePaxId);
        } else {
            throw new IllegalArgumentException("Expected a flight card");
        }
    }

    public ConfirmationCode getConfirmationCode() {
        return mConfirmationNumber;
    }

    /**
     * Null-safe: yields null when the entry was created from a ticket number and has not been
     * updated yet.
     */
    public String getConfirmationNumber() {
        return mConfirmationNumber != null ? mConfirmationNumber.getCode() : null;
    }

    public String getTicketNumber() {
        return mTicketNumber != null ? mTicketNumber.getTicketNumber() : null;
    }

    public TicketNumber getTicketNumberObject() {
        return mTicketNumber;
    }

    @Override
    public String getName() {
        // The cached name is kept unless it is null or equals the old version-1 format built from
        // the first card's departure date and the last card's arrival date; then it is replaced by
        // the default name in M/d/yy form. It relies on the cards being sorted, which updateFlight
        // keeps. With no cards it only logs and returns the cached name, which may be null.
        String cachedName = super.getName();

        List<FlightCardData> flights = getCardDatas();
        if (flights.size() == 0) {
            Log.e(TAG, "No flights to parse in reservation");
        } else {
            AlaskaDate firstDepartureDate = flights.get(0).getDepartureInfo().flightBestDate;
            AlaskaDate lastArrivalDate = flights.get(flights.size() - 1).getArrivalInfo().flightBestDate;

            // Names stored in the old version 1 format are replaced by the default date format name.
            if (cachedName == null || cachedName.equalsIgnoreCase(getVersion1TripNameFormat(firstDepartureDate, lastArrivalDate))) {
                cachedName = formatDefaultTripName(firstDepartureDate, lastArrivalDate, "M/d/yy");
            }
        }
        return cachedName;
    }

    /**
     * Applies a finished check-in to the cards. Each check-in flight is matched to a card first,
     * then every passenger's flight entries are looked up by flight index; entries whose flight
     * has no card are skipped. Afterwards the card flow manager is notified and the ignore-cache
     * flag is set.
     */
    public synchronized void updatePassengersFromCheckin(CheckInTransaction transaction, boolean seatsChanged) {
        // keep track of the flights we need to save
        List<CheckInPassenger> passengers = transaction.getPassengers();
        List<CheckInFlight> flights = transaction.getFlights();

        // Keyed by the check-in flight index, because each passenger's flight entries refer to
        // flights by index rather than by flight object.
        HashMap<Integer, FlightCardData> flightMap = new HashMap<Integer, FlightCardData>();
        for (CheckInFlight f : flights) {
            FlightCardData matchingFlight = findCardData(f);
            if (matchingFlight != null) {
                flightMap.put(f.getIndex(), matchingFlight);
            }
        }

        for (CheckInPassenger passenger: passengers) {
            List<CheckInPassengerFlight> docFlights = passenger.getFlights();
            for (CheckInPassengerFlight df : docFlights) {
                int fIndex = df.getFlightIndex();
                if (flightMap.containsKey(fIndex)) {
                    FlightCardData f = flightMap.get(fIndex);
                    // Seat numbers are copied only when the caller says seats changed, while the
                    // checked-in state is copied for every matched entry.
                    if (seatsChanged) {
                        f.setSeatNumber(passenger, df);
                    }
                    f.setCheckedIn(passenger, df);
                }
            }
        }

        AlaskaApplication.getInstance().getCardFlowManager().notifyEntryChanged(this);
        setIgnoreCache(true);
    }

    /**
     * For every passenger, loyalty data is pushed onto every card, then onto the stored
     * PassengerInfo with the same id; a passenger id unknown to this entry updates the cards only.
     */
    public synchronized void updateMileagePlan(List<Passenger> passengers) {
        for (Passenger p : passengers) {
        	for (FlightCardData f : getCardDatas()) {
        		f.populatePassengerLoyaltyInfo(p);
        	}
        	// Update the passenger info
            PassengerInfo passenger = getPassenger(p.getPassengerId());
            if (passenger != null) {
                passenger.setLoyaltyInfo(p.getLoyaltyInformation(), p.getLoyaltyDisplayFormat());
            }
        }

        AlaskaApplication.getInstance().getCardFlowManager().notifyEntryChanged(this);
        setIgnoreCache(true);
    }

    /**
     * Synchronized wrapper that also sets the ignore-cache flag; the internal method throws
     * IllegalArgumentException for an unknown passenger or a name mismatch.
     */
    public synchronized void updateBoardingDocuments(String passengerId, DocumentPassenger docPassenger) {
        updateBoardingDocumentsInternal(passengerId, docPassenger);
        setIgnoreCache(true);
    }

    /**
     * Stores one passenger's documents from a check-in response: first the bag count, then for
     * each document and each of its flights the matching card gets the document at index i, the
     * passenger's info and loyalty, and a BoardingDocumentInfo. When a document flight has no
     * card, the remaining flights of that document are skipped, but later documents are still
     * processed.
     */
    private void updateBoardingDocumentsInternal(String passengerId, DocumentPassenger docPassenger) {
        PassengerInfo info = getPassenger(passengerId);
        // A missing passenger or a name mismatch throws an unchecked exception. The regen callers'
        // SolbeTixException handlers do not catch it.
        if (info == null || !info.nameMatches(docPassenger)) {
            throw new IllegalArgumentException("Couldn't find passenger.");
        }
        info.setNumBags(docPassenger.getNumBags());
        for (int i = 0; i < docPassenger.getDocuments().size(); i++) {
            Document doc = docPassenger.getDocuments().get(i);
            for (DocumentFlight df : doc.getFlights()) {

                FlightCardData matchingFlight = findCardData(df);
                if (matchingFlight == null) {
                    Log.e(TAG, "updateBoardingDocumentsInternal: Could not find matching flightcard data" + df);
                    break;
                }
                // The document's position i in the passenger's list is passed as the document
                // index, so the first document goes in at index 0.
                matchingFlight.populateBoardingDocument(i, passengerId, df);
                matchingFlight.populatePassengerInfo(info);
                matchingFlight.populatePassengerLoyaltyInfo(info, docPassenger.getLoyaltyDisplayFormat());

                BoardingDocumentInfo boardingInfo = new BoardingDocumentInfo(doc.getType(),
                        df.getHeader(), doc.getBarcodeText(), doc.getBarcodeBase64Encoded(),
                        docPassenger.getLoyaltyInfo(), docPassenger.getLoyaltyDisplayFormat(), docPassenger.isBoardroomEligible());
                matchingFlight.setDocumentsByPassengerId(passengerId, boardingInfo);
            }
        }
        AlaskaApplication.getInstance().getCardFlowManager().notifyEntryChanged(this);
    }

    /**
     * Message-only variant for a single known card: it always writes at document index 0 and
     * stores a BoardingDocumentInfo holding only the message text, with empty type, header and
     * barcode, no loyalty and the eligibility flag false.
     */
    private void updateBoardingDocumentsInternal( String message, CardAndCompareKey cardObj, boolean useGenericMessage) {
        String passengerId = cardObj.passenger.getPassengerId();
        PassengerInfo info = getPassenger(passengerId);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find passenger.");
        }
        FlightCardData matchingFlight = cardObj.card;
        matchingFlight.populateBoardingDocument(0, passengerId, message, cardObj.compareKey, useGenericMessage);

        BoardingDocumentInfo boardingInfo = new BoardingDocumentInfo("", "", message, "", null, "", false);
        matchingFlight.setDocumentsByPassengerId(passengerId, boardingInfo);
        AlaskaApplication.getInstance().getCardFlowManager().notifyEntryChanged(this);
    }

    /**
     * Writes a message-only document on every card in flightsToUpdate that belongs to passengerId.
     * docIndex counts only those matches: with pairs (A, card1), (B, card1), (A, card2), passenger
     * A gets index 0 on card1 and index 1 on card2, and B's pair is skipped.
     */
    public synchronized void updateBoardingDocuments(String passengerId, String message,
    		List<CardAndCompareKey> flightsToUpdate, boolean useGenericMessage) {
        PassengerInfo info = getPassenger(passengerId);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find passenger.");
        }
        int docIndex = 0;
        for (CardAndCompareKey cardObj : flightsToUpdate) {
            if (passengerId.equalsIgnoreCase(cardObj.passenger.getPassengerId())) {
                FlightCardData matchingFlight = cardObj.card;
                matchingFlight.populateBoardingDocument(docIndex, passengerId, message, cardObj.compareKey, useGenericMessage);

                BoardingDocumentInfo boardingInfo = new BoardingDocumentInfo("", "", message, "", null, "", false);
                matchingFlight.setDocumentsByPassengerId(passengerId, boardingInfo);
                docIndex++;
            }
        }
        AlaskaApplication.getInstance().getCardFlowManager().notifyEntryChanged(this);
    }

    /**
     * Matches on departure airport, arrival airport and the operating carrier's flight number, all
     * ignoring case, and returns the first card in list order.
     */
    public FlightCardData findFlightCardData(String departureCode, String arrivalCode, String flightNumber) {
        for (FlightCardData f : getCardDatas()) {
            if (f.getDepartureInfo().airportCode.equalsIgnoreCase(departureCode) &&
                    f.getArrivalInfo().airportCode.equalsIgnoreCase(arrivalCode) &&
                    f.getOperatedByInfo().flightNumber.equalsIgnoreCase(flightNumber)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns the first card in list order that is on its day of flight, not departed, not
     * cancelled, open for check-in, not fully checked in unless allowed, and scheduled to depart
     * strictly before startingMaxDate. If none qualifies, startingMaxDate comes back unchanged,
     * possibly null, so feeding in an earlier result keeps the earlier of the two cards.
     */
    public FlightCardData getFirstCheckinableFlightCardData(FlightCardData startingMaxDate, boolean shouldAllowAlreadyCheckedFlights) {
        for (FlightCardData f : getCardDatas()) {
        	if (f.isDayOfFlight() && !f.hasFlightDeparted() && !f.isFlightCanceled() &&
        			f.isAvailableForCheckIn() &&
        			(!f.allAreCheckedIn() || shouldAllowAlreadyCheckedFlights) &&
        			(startingMaxDate == null || f.getDepartureInfo().flightScheduledDate.getDate().getTime() < startingMaxDate.getDepartureInfo().flightScheduledDate.getDate().getTime())) {
        		return f;
        	}
        }
        return startingMaxDate;
    }

    public boolean hasStandbySegment() {
        for (FlightCardData f : getCardDatas()) {
            if (f.isStandby()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean needsConfirmationOnDelete() {
        for (FlightCardData f : getCardDatas()) {
            if (f.someAreCheckedIn() || f.someHaveBoardingDocuments()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean wakeupOnError(Exception ex) {
        return !(ex instanceof ReservationCancelledException) &&
                !(ex instanceof ReservationNoAccessException) &&
                !(ex instanceof ReservationBadLastNameException);
    }

    @Override
    protected JSONObject getConfiguration() throws JSONException {
        JSONObject entryObj = new JSONObject();
        entryObj.put(CONF_NUM_KEY, mConfirmationNumber.getCode());
        entryObj.put(LAST_NAME_KEY, mLastName);
        if (mTicketNumber != null) {
            entryObj.put(TICKET_NUMBER_KEY, mTicketNumber.getTicketNumber());
        }
        entryObj.put(SYNCED_MY_TRIPS_KEY, mSyncedFromMyTrips);
        entryObj.put(VERSION, mVersion);
        return entryObj;
    }

    @Override
    protected JSONObject getData() throws JSONException {

        JSONArray passengers = new JSONArray();
        for (PassengerInfo p : mAllPassengers) {
            passengers.put(p.toJSON());
        }

        JSONObject entryObj = new JSONObject();
        entryObj.put(ALL_PASSENGERS_KEY, passengers);
        return entryObj;
    }

    @Override
    protected synchronized boolean doUpdate(boolean useCache) throws SolbeTixException {
        Reservation updatedReservation;
        try {
            updatedReservation = loadNewReservation(useCache);
        } catch (ReservationCancelledException ex) {
            //This block of code updates the appropriate error messages for reservation
            //becomes cancelled.
            if (mConfirmationNumber != null && mConfirmationNumber.isValid()) {
                ex.overrideErrorMessage(AlaskaApplication.getInstance().getString(R.string.reservation_cancelled_format, mConfirmationNumber));
            }
            // The entry is removed before the exception is rethrown, so it leaves the card flow
            // even though the caller still sees the failure; wakeupOnError returns false for this
            // type.
            if (CardFlowManager.getInstance().hasEntry(this)) {
                CardFlowManager.getInstance().removeEntry(this);
            }
            throw ex;
        } catch (ReservationBadLastNameException ex) {
            // wakeupOnError also returns false for this exception type when it is rethrown.
            if (CardFlowManager.getInstance().hasEntry(this)) {
                CardFlowManager.getInstance().removeEntry(this, CardFlowManager.ENTRY_REMOVED_REASON_PRIMARY_PASSENGER_CHANGED);
                // Return false to prevent this entry from being updated again.
                return false;
            } else {
                throw ex;  // Just re-throw if this isn't an existing entry
            }
        }

        // An empty response is reported as a failure before anything is copied, so the stored
        // passengers and cards stay as they were.
        if (updatedReservation == null || updatedReservation.getPassengers() == null || updatedReservation.getPassengers().size() == 0) {
        	throw new SolbeTixException("No reservation found or No passengers found in reservation");
        }

        // Must run before passengerListHasChanged: on the first update it fills the empty
        // passenger list from this response, so the comparison sees identical lists and does not
        // reload.
        copyInitialData(updatedReservation);

        if (passengerListHasChanged(updatedReservation)) {
            CardFlowManager.getInstance().reloadEntry(this, CardFlowManager.ENTRY_RELOADED_REASON_PASSENGERS_CHANGED);
            return false;  // should not update anything else since these may have changed as well.
        }

        // Every stored id was matched against the response in passengerListHasChanged, so
        // findPassenger returns a non-null passenger here for each one.
        for (PassengerInfo configPassenger : this.getAllPassengers()) {
            Passenger updatedPassenger = updatedReservation.findPassenger(configPassenger.getPassengerId());
            configPassenger.update(updatedPassenger);
        }

        List<Flight> flights = getFlightsToUpdate(updatedReservation);
        if (flights == null || flights.size() == 0) {
            throw new SolbeTixException(AlaskaApplication.getInstance().getResources().getString(R.string.errTxtMissingFlights));
        }


        List<FlightCardData> cardDatas = this.getCardDatas();
        // flightsHaveChanged returns false while there are no cards, so the first update builds
        // the cards in updateFlight rather than reloading.
        boolean updateZeroFlights = flightsHaveChanged(cardDatas, flights, updatedReservation);
        if (updateZeroFlights) {
            CardFlowManager.getInstance().reloadEntry(this, CardFlowManager.ENTRY_RELOADED_REASON_FLIGHTS_CHANGED);
            return false;
        }

        List<CardAndCompareKey> changedCardsAndPassengers = new ArrayList<CardAndCompareKey>();
        for (Flight f : flights) {
            // Each call refreshes or creates one card and returns the passengers on it whose
            // boarding pass compare key changed.
            List<CardAndCompareKey> changedCards = updateFlight(updatedReservation, mAllPassengers, f, useCache);
            changedCardsAndPassengers.addAll(changedCards);
        }

        // bail if nothing changed
        if (changedCardsAndPassengers.size() == 0) {
            return true;
        }

        // Runs only after every flight has been refreshed, so the check-in and regen state read
        // from the cards is current.
        regenerateBoardingDocuments(changedCardsAndPassengers, updatedReservation);
        return true;
    }

    /**
     * Groups changed passengers by id, so a passenger changed on several cards is processed only
     * once. Cards are visited in list order; for each card still open for regen, the changed
     * passengers checked in on it are sent in one request. They are then removed from the map
     * whether or not the request succeeded. Example: A changed on cards 1 and 2 and checked in on
     * both is regenerated only through card 1.
     */
    private void regenerateBoardingDocuments(
            List<CardAndCompareKey> changedCardsAndPassengers,
            Reservation updatedReservation) {
        // Handle updates in bulk by passing the right info to the regen webservice
        HashMap<String, Passenger> changedPassengerMap = new HashMap<String, Passenger>();
        for (CardAndCompareKey card : changedCardsAndPassengers) {
            changedPassengerMap.put(card.passenger.getPassengerId(), card.passenger);
        }

        for (FlightCardData currentCard : this.getCardDatas()) {
            if (!currentCard.isAvailableForRegen()) { // This flight is completed, no need to update info
                continue;
            }
            if (changedPassengerMap.size() == 0) {
                break; // bail we found everything
            }
            List<Passenger> passengersToProcess = new ArrayList<Passenger>();
            for (Passenger changedPassenger : changedPassengerMap.values()) {
                if (currentCard.isCheckedIn(changedPassenger.getPassengerId())) {
                    passengersToProcess.add(changedPassenger);
                }
            }

            if (passengersToProcess.size() == 0) {
                continue; // Nothing to update in for this card
            }

            List<PassengerRecord> passengerRecords = new ArrayList<PassengerRecord>();
            for (Passenger p : passengersToProcess) {
                passengerRecords.add(new PassengerRecord(p.getPassengerId(), p.getFirstName(), p.getLastName()));
            }

            try {

                // The bulk request uses the confirmation code from the fresh response and the
                // card's departure and arrival airports.
                CheckInRegenBoardingDocsRequest regenRequest = new CheckInRegenBoardingDocsRequest(updatedReservation.getConfirmationCode(), currentCard.getDepartureInfo().airportCode,
                        currentCard.getArrivalInfo().airportCode, passengerRecords);
                CheckInTransaction transaction = CheckInWebServices.getBoardingPass(regenRequest);
                for (Passenger p : passengersToProcess) {  // Update our local and our app cache storage.
                    DocumentPassenger documentPassenger = transaction.findDocumentPassenger(p);
                    updateBoardingDocumentsInternal(p.getPassengerId(), documentPassenger);
                }
                // A successful bulk request clears the failure flag, so canRegen allows
                // regeneration again during cached updates.
                mBoardingPassPrevRegenFailed = false;

            } catch (SolbeTixException ex) {
                // Update the pax so that they know what to do next.
                AlaskaWebServiceError e = ex.getError();

                // Error cases in order: a security error with several passengers retries them one
                // by one; with a single passenger it stores the error text as a message document.
                // A regen-not-allowed error stores the non-revenue message for each passenger. Any
                // other service error, or an I/O error without one, sets the failure flag; other
                // exceptions leave the flag unchanged.
                if (e != null && e.isSecurityException() && passengersToProcess.size() > 1) {
                    regenBoardingDocsIndividually(passengersToProcess, changedCardsAndPassengers, currentCard);
                } else if (e != null && e.isSecurityException() && passengersToProcess.size() == 1) {
                    String message = ex.getMessage();
                    updateBoardingDocuments(passengersToProcess.get(0).getPassengerId(), message, changedCardsAndPassengers, true);

                } else if (e != null && e.isRegenNotAllowedException()) {
                	String message = AlaskaApplication.getInstance().getString(R.string.non_rev_bp_message);
                    for (Passenger p : passengersToProcess) {
                    	updateBoardingDocuments(p.getPassengerId(), message, changedCardsAndPassengers, false);
                    }

                } else if (e != null) {
                	mBoardingPassPrevRegenFailed = true;
                } else if (ex instanceof AlaskaIOException) {
                	mBoardingPassPrevRegenFailed = true;
                }
            }
            // Removal happens after success or any handled failure, which is what ends the outer
            // loop once every changed passenger has been tried.
            for (Passenger p : passengersToProcess) {  // Mark this passenger as processed.
                changedPassengerMap.remove(p.getPassengerId());
            }
        }
    }

    /**
     * Uses the entry's own confirmation code, whereas the bulk path uses the one in the fresh
     * response.
     */
    public synchronized void regenBoardingDocsIndividually(
            Collection<Passenger> passengersToProcess,
            List<CardAndCompareKey> changedCardsAndKeys, FlightCardData card) {
        // Load boarding documents for each passenger individually and stop at the first error
        // that isn't a security exception.

        for (Passenger p : passengersToProcess) {  // update each individual since the multi call failed with a security exception
            List<PassengerRecord> passengerRecords = new ArrayList<PassengerRecord>();
            passengerRecords.add(new PassengerRecord(p.getPassengerId(), p.getFirstName(), p.getLastName()));
            try {
                CheckInRegenBoardingDocsRequest regenRequest =
                        new CheckInRegenBoardingDocsRequest(getConfirmationCode(),
                                card.getDepartureInfo().airportCode,
                                card.getArrivalInfo().airportCode,
                                passengerRecords);

                CheckInTransaction regenBoardingDocTransaction = CheckInWebServices.getBoardingPass(regenRequest);

                DocumentPassenger documentPassenger = regenBoardingDocTransaction.findDocumentPassenger(p);
                updateBoardingDocumentsInternal(p.getPassengerId(), documentPassenger);
            } catch (SolbeTixException ex) {
               AlaskaWebServiceError e = ex.getError();
                if (e != null && e.isSecurityException()) {
                	// getMatch looks for this passenger's pair on this exact card; only when none
                	// exists is the message spread over every changed card of that passenger.
                	CardAndCompareKey cardObj = getMatch(p.getPassengerId(), card, changedCardsAndKeys);
                	if (cardObj != null) {
                	    updateBoardingDocumentsInternal(ex.getMessage(), cardObj, true);
                	} else {
                	    updateBoardingDocuments(p.getPassengerId(), ex.getMessage(), changedCardsAndKeys, true);
                	}
                } else {
                    break;
                }
            }
        }
    }


    /**
     * A valid confirmation code is preferred; otherwise the lookup uses the ticket number.
     * allowCached is passed through WebServiceOptions.
     */
    private Reservation loadNewReservation(boolean allowCached) throws SolbeTixException {
        Reservation server;
        WebServiceOptions options = new WebServiceOptions(allowCached);
        if (mConfirmationNumber != null && mConfirmationNumber.isValid()) {
        	server = ReservationServices.getReservation(mLastName, mConfirmationNumber, options);
        } else {
            server = ReservationServices.getReservation(mLastName, mTicketNumber, options);
        }
        return server;
    }

    /**
     * Fills only what is missing: the confirmation code when absent or invalid, and the passengers
     * when none are stored. Existing passengers are never replaced here; differences are caught by
     * passengerListHasChanged.
     */
    private void copyInitialData(Reservation reservation) throws SolbeTixException {
        if (mConfirmationNumber == null || !mConfirmationNumber.isValid()) {
            mConfirmationNumber = reservation.getConfirmationCode();
        }


        // Update our list of passengers if we don't have any yet
        if (mAllPassengers == null || mAllPassengers.length == 0) {
            List<Passenger> allPassengers = reservation.getPassengers();
            if (allPassengers == null || allPassengers.size() == 0) {
                throw new SolbeTixException(AlaskaApplication.getInstance().getResources().
                        getString(R.string.errTxtMissingPassengers));
            }

            mAllPassengers = PassengerInfo.arrayFromPassengers(allPassengers);
        }
    }

    /**
     * Example: two stored passengers and three in the response gives true from the count alone;
     * with equal counts, an id missing from the response yields a null passenger, which match
     * rejects.
     */
    private boolean passengerListHasChanged(Reservation newReservation) {
        List<Passenger> newPassengers = newReservation.getPassengers();
        boolean passengerListHasChanged = false;
        // The passenger count and each stored passenger's match decide the result.
        if (this.getAllPassengers().length != newPassengers.size()) {
            passengerListHasChanged = true;
        } else {
            // A stored passenger that is missing from the response or no longer matches triggers a reload.
            for (PassengerInfo oldPassenger : this.getAllPassengers()) {
                Passenger newPassenger = newReservation.findPassenger(oldPassenger.getPassengerId());
                if (!oldPassenger.match(newPassenger)) {
                    passengerListHasChanged = true;
                    break;
                }
            }
        }
        return passengerListHasChanged;
    }

    /**
     * A single-passenger reservation yields only that passenger's flights and, when no ticket
     * number is stored yet, also sets the last name and ticket number from that passenger;
     * otherwise all flights of the reservation are returned.
     */
    private List<Flight> getFlightsToUpdate(Reservation updatedReservation) {
        List<Flight> flights = null;
        if (updatedReservation.getPassengers() != null && updatedReservation.getPassengers().size() == 1) {
        	Passenger pax = updatedReservation.getPassengers().get(0);
        	if (mTicketNumber == null) {
        		mLastName = pax.getLastName();
        		mTicketNumber = new TicketNumber(pax.getTicketNumber());
        	}
        	flights = updatedReservation.getFlights(pax);
        } else {
        	flights = updatedReservation.getAllFlights();
        }
        return flights;
    }

	/**
	 * Returns false when there are no cards yet; otherwise true when the card count differs from
	 * the flight count or any flight has no matching card. Example: three cards and three flights
	 * where one flight number changed gives true.
	 */
	private boolean flightsHaveChanged(List<FlightCardData> cards, List<Flight> flights, Reservation reservation) {
        boolean updateZeroFlights = false;
        if (cards.size() != 0) {
            if (cards.size() != flights.size()) {
                updateZeroFlights = true;
            } else {
                for (Flight f : flights) {
                    if (findCardData(f) == null) {
                        updateZeroFlights = true;
                        break;
                    }
                }
            }
        }
		return updateZeroFlights;
	}


    /**
     *
     * @param reservation Reservation loaded from the web service
     * @param passengers list of passengers to be updated
     * @param flight Flight data from the web service call
     * @param allowCached whether cached web service data may be used
     * @return Cards and compare keys whose boarding documents need to be regenerated.
     */
	private List<CardAndCompareKey> updateFlight(Reservation reservation, PassengerInfo[] passengers, Flight flight, boolean allowCached) {
        List<CardAndCompareKey> output = new ArrayList<CardAndCompareKey>();

        // The status lookup uses the marketing carrier's code and flight number together with the
        // local scheduled departure date.
        String airlineCode = flight.getMarketedBy().getCode();
        String flightNumber = flight.getMarketedBy().getFlightNumber();
        Date departureDate = flight.getDeparture().getScheduledTimeLocal().getDate();
        String depCode = flight.getDeparture().getAirportCode();
        String arrCode = flight.getArrival().getAirportCode();

        FlightStatus flightStatus = null;
        // Status is requested only inside the window checked by canUpdateFlightStatus; a failed
        // request leaves flightStatus null and the card is filled without it.
        if (canUpdateFlightStatus(flight)) {
            try {
            	WebServiceOptions options = new WebServiceOptions(allowCached);
            	
                flightStatus = FlightServices.getFlightStatus(airlineCode, flightNumber, departureDate, depCode, arrCode, options);
            } catch (SolbeTixException ex) {
                // Flight status isn't available for every flight
            }
        }

        // A flight without a card gets a new one appended straight to mCardDatas; the list is
        // re-sorted further down.
        FlightCardData cardData = findCardData(flight);
        if (cardData == null) {
            cardData = new FlightCardData(this);
            mCardDatas.add(cardData);
        }
        
        List<String> oldPushTags = cardData.getPushTags();
        List<String> newPushTags = flight.getPushTags();
        
        // The card's old tags are read before populateFields runs on it, so the push manager
        // receives both the old and the new list.
        UrbanAirshipManager.getInstance().updatePushTags(oldPushTags, newPushTags);
        
		cardData.populateFields(flight, flightStatus, reservation
				.isUmnr(), reservation.isNonRevenue());

		// Day-of-flight data is requested when either the reservation or the fetched status marks
		// the flight as on its day of flight.
		boolean canUpdateDayOfFlight = canUpdateDayOfFlight(flight, flightStatus);


        boolean isMultiPassenger = mAllPassengers.length > 1;
        
        // Empty when day-of-flight data is not requested or every request failed; the
        // multi-passenger response may hold a different count than the passengers.
        List<DayOfFlightInfo> dofList = getDofInfo(canUpdateDayOfFlight, passengers, reservation, flight, allowCached);
        
        // Only update the flight when we have data for every passenger on the reservation, or none at all.
        if (dofList.size() == 0 || dofList.size() == passengers.length) {
            // Example: three passengers but a response with two boarding infos skips this block,
            // so no passenger fields are refreshed and no regeneration is requested for this card
            // in this round.
            for (int i=0 ; i < passengers.length; i++) {
                PassengerInfo p = passengers[i];

                DayOfFlightInfo dof = null;
                if (dofList.size() != 0) {  //Will be size 0 for flights that are not dof
                    // The day-of-flight entry is taken by position, so the response order is
                    // assumed to match the stored passenger order.
                    dof = dofList.get(i);
                }
               
                String boardingPassInfo = cardData.getBoardingPassCompareKey(p.getPassengerId());
                if (!cardData.hasFlightDeparted() && !cardData.isFlightCanceled()) {
                    // Checked only for cards that have not departed or been cancelled.
                    // compareKeyChanged is false for a null dof, so dof is non-null whenever a
                    // pair is built.
                    if (compareKeyChanged(p, dof, boardingPassInfo, cardData) && canRegen(allowCached)) {
                        CardAndCompareKey cardObj = new CardAndCompareKey(cardData, dof.getPassengerBoardingInfo().getCompareKey(), p);
                        output.add(cardObj);
                    }
                }

                PassengerFlight detailInfo = reservation.getPassengerFlightForFlight(flight, p);
                cardData.populateFields(dof, p, detailInfo, isMultiPassenger);
            }
            // Cards are re-sorted after each refreshed flight because getName and
            // getFirstCheckinableFlightCardData read them in list order.
            Collections.sort(mCardDatas);
        }
        return output;
    }

	/**
	 * False only when the last regen failed and cached data is allowed; a non-cached update always
	 * allows a regen attempt.
	 */
	private boolean canRegen(boolean allowCached) {
		return !mBoardingPassPrevRegenFailed || !allowCached;
	}


	/**
	 * Returns an empty list when day-of-flight data is not requested. One passenger uses the
	 * single lookup by first and last name; several passengers share one multi-passenger request.
	 * Errors from either call are swallowed, so the caller sees an empty list.
	 */
	private List<DayOfFlightInfo> getDofInfo(boolean canUpdateDayOfFlight,
			PassengerInfo[] passengers, Reservation reservation,
			Flight flight, boolean allowCached) {
		List<DayOfFlightInfo> output = new ArrayList<DayOfFlightInfo>();
        if (canUpdateDayOfFlight) {
            if (passengers.length == 1) {
                PassengerInfo firstPassenger = passengers[0];
                
                AirlineFlight marketedBy = flight.getMarketedBy();
                FlightEndPoint departure = flight.getDeparture();

                try {
                	WebServiceOptions options = new WebServiceOptions(allowCached);
                	
                    DayOfFlightInfo dofInfo = ReservationServices.getDayOfFlightInfo(
                            reservation.getConfirmationCode(),
                            marketedBy.getCode(),
                            marketedBy.getFlightNumber(),
                            departure.getScheduledTimeLocal().getDate(),
                            departure.getAirport().getCode(),
                            firstPassenger.getFirstName(),
                            firstPassenger.getLastName(),
                            options);
                   output.add(dofInfo);
                } catch (SolbeTixException e) {
                    // Since day of flight data isn't always available sometimes we just swallow the error
                }
            } else {
            	List<BasePassenger> basePassengers = new ArrayList<BasePassenger>();
                for (PassengerInfo p : passengers) {
                    basePassengers.add(p);
                }

                DayOfFlightMultiPaxRequest dofMultiPaxRequest =
                        new DayOfFlightMultiPaxRequest(
                                reservation.getConfirmationCode(),
                                flight, basePassengers);

                DayOfFlightMultiPaxInfo multiPaxInfo = null;
                try {
                	WebServiceOptions options = new WebServiceOptions(allowCached);
                	
                    multiPaxInfo = ReservationServices.getDayOfFlightInfo(
                            dofMultiPaxRequest, options);
                } catch (SolbeTixException ex) {
                    // Day of flight data isn't always available, so the error is swallowed
                }

                // A response with no boarding infos yields an empty list, the same as a failed
                // request.
                if (multiPaxInfo != null && multiPaxInfo.getPassengerBoardingInfo().size() != 0) {
                    for (PassengerBoardingInfo boardingInfo : multiPaxInfo.getPassengerBoardingInfo()) {
                        output.add(new DayOfFlightInfo(multiPaxInfo.getFlightSummary(), boardingInfo));
                   }
                }
            }
        }
		return output;
	}


	/**
	 * Example: a flight departing at GMT time T becomes eligible after T minus 432,000,000 ms,
	 * five days, and stops after its arrival time plus 86,400,000 ms, one day. Without an arrival
	 * time there is no upper bound; a flight that reports no status is never eligible.
	 */
	private static boolean canUpdateFlightStatus(Flight flight) {
		boolean canUpdateFlightStatus = false;
		if (flight.isFlightStatusAvailable()) {
			long departureGMTTime = flight.getDeparture().getBestTimeGmt().getDate().getTime();
			long currentTime = System.currentTimeMillis();
			
			// Starting five days before departure
			canUpdateFlightStatus = currentTime > (departureGMTTime - (5 * 24 * 60 * 60 * 1000L));
			
			// Stop once more than 24 hours have passed since arrival
			if (canUpdateFlightStatus && flight.getArrival().getBestTimeGmt() != null) {
				canUpdateFlightStatus = currentTime < (flight.getArrival().getBestTimeGmt().getDate().getTime() + (24 * 60 * 60 * 1000));
			}
		}
		return canUpdateFlightStatus;
	}


	private static boolean canUpdateDayOfFlight(Flight flight,
			FlightStatus flightStatus) {
		// Either source is enough; a null status counts as not on its day of flight.
		return flight.isDayOfFlight() || (flightStatus != null && flightStatus.isDayOfFlight());
	}

    /**
     * Matching is decided by the flight's matchesCardData; the first card in list order wins, and
     * null means no card exists yet.
     */
    public FlightCardData findCardData(Flight flight) {
        for (FlightCardData data : getCardDatas()) {
            if (flight.matchesCardData(data)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Same search as the Flight overload, for flights taken from a check-in transaction.
     */
    public FlightCardData findCardData(CheckInFlight flight) {
        for (FlightCardData data : getCardDatas()) {
            if (flight.matchesCardData(data)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Same search again, for flights named in a boarding document.
     */
    public FlightCardData findCardData(DocumentFlight flight) {
        for (FlightCardData data : getCardDatas()) {
            if (flight.matchesCardData(data)) {
                return data;
            }
        }
        return null;
    }

    /**
     * True only when day-of-flight data exists, the passenger is checked in, a compare key is
     * present, and there is no previous key, a different key, or no stored document for that
     * passenger. Example: previous key "abc", new key "ABC" and a stored document gives false,
     * since keys are compared ignoring case.
     */
    private boolean compareKeyChanged(PassengerInfo info, DayOfFlightInfo dof, String previousKey, FlightCardData card) {
        if (dof != null) {
            BoardingDocumentInfo existingDoc = card.getDocumentsByPassengerId(info.getPassengerId());
            PassengerBoardingInfo boardingInfo = dof.getPassengerBoardingInfo();
            if (boardingInfo != null && boardingInfo.isCheckedIn() &&
                    boardingInfo.getCompareKey() != null && (
                    	previousKey == null ||
                    	!boardingInfo.getCompareKey().equalsIgnoreCase(previousKey) ||
                    	existingDoc == null)) {
                return true;
            }
        }
        return false;
    }

    private static CardAndCompareKey getMatch(String pax, FlightCardData card, List<CardAndCompareKey> options) {
        for (CardAndCompareKey cardAndKey : options) {
            // The card is compared by identity, so only the exact FlightCardData instance from the
            // changed list matches.
            if (cardAndKey.passenger.getPassengerId().equalsIgnoreCase(pax) && cardAndKey.card == card) {
                return cardAndKey;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return String.format("[Entry %s | ReservationEntry: Confirmation Number: %s, Last Name: %s] ", super.toString(),
        		this.mConfirmationNumber, this.mLastName);
    }

    /**
     * Stored passenger that adds a bag count to Passenger. The bag count travels in a Parcel but
     * not in the JSON written by toJSON.
     */
    public static class PassengerInfo extends Passenger {
        private static final String DOCUMENTS_KEY = "boarding_documents";


        private int mNumBags;

        /**
         * Keeps the response order and copies names, id, ticket number and loyalty data; the bag
         * count starts at 0.
         */
        public static PassengerInfo[] arrayFromPassengers(List<Passenger> allPassengers) {
            List<PassengerInfo> infos = new ArrayList<PassengerInfo>();
            for (Passenger p : allPassengers) {
                PassengerInfo info = new PassengerInfo(p.getFirstName(), p.getLastName(), p.getFullName(), p.getPassengerId(), p.getTicketNumber());
                info.setLoyaltyInfo(p.getLoyaltyInformation(), p.getLoyaltyDisplayFormat());
                infos.add(info);
            }
            return infos.toArray(new PassengerInfo[infos.size()]);
        }

        private PassengerInfo(String firstName, String lastName, String fullName, String id, String ticketNumber) {
            super(firstName, lastName, fullName, id);
            this.ticketNumber = ticketNumber;
        }

        public PassengerInfo(Parcel in) {
            super(in);
            // Reads the bag count after the superclass fields, matching the order writeToParcel
            // writes them in.
            mNumBags = in.readInt();
        }

        public PassengerInfo(JSONObject obj) throws JSONException {
            super(obj);

			// Loyalty data and display format are optional in stored JSON; absent or JSON-null
			// values leave the inherited fields unchanged.
			if (obj.has("LoyaltyInfo") && !obj.isNull("LoyaltyInfo")) {
			    loyaltyInfo = new LoyaltyInfo(obj.getJSONObject("LoyaltyInfo"));
			}
			if (obj.has("LoyaltyDisplayFormat") && !obj.isNull("LoyaltyDisplayFormat")) {
			    loyaltyDisplayFormat = obj.getString("LoyaltyDisplayFormat");
			}

        }

        public void setFirstName(String f) {
        	firstName = f;
        }

        public void setLoyaltyInfo(LoyaltyInfo loyaltyInfo, String loyaltyDisplayFormat) {
            this.loyaltyInfo = loyaltyInfo;
            this.loyaltyDisplayFormat = loyaltyDisplayFormat;
        }

        public void setNumBags(int numBags) {
            mNumBags = numBags;
        }

        /**
         * Returns true when the full names are equal ignoring case, or when this passenger has no
         * full name, which is logged; a null passenger always gives false. Example: "JANE DOE"
         * against "Jane Doe" matches.
         */
        public boolean match(Passenger p) {
            if (p != null) {
                String name = getFullName();
                if (name == null || name.equalsIgnoreCase(p.getFullName())) {  // a missing full name counts as a match
                    if (name == null) {
                        Log.e(TAG, String.format("Passenger %s has a null full name", passengerId));
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Overwrites names, ticket number and loyalty data from the response; newPassenger must be
         * non-null, which doUpdate ensures through passengerListHasChanged.
         */
        public void update(Passenger newPassenger) {
            setFirstName(newPassenger.getFirstName());
            this.lastName = newPassenger.getLastName();
            this.fullName = newPassenger.getFullName();
            this.setTicketNumber(newPassenger.getTicketNumber());
            this.setLoyaltyInfo(newPassenger.getLoyaltyInformation(), newPassenger.getLoyaltyDisplayFormat());
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject entryObj = new JSONObject();
            entryObj.put("FirstName", getFirstName());
            entryObj.put("LastName", getLastName());
            entryObj.put("FullName", getFullName());
            entryObj.put("PassengerId", getPassengerId());
			// Loyalty data is written only when present, so the JSON constructor's has check
			// leaves it unset on reload.
			if (loyaltyInfo != null) {
			    entryObj.put("LoyaltyInfo", loyaltyInfo.toJSON());
		    }
			// With org.json, putting a null value removes the key, so a null display format is
			// simply absent from the stored JSON.
			entryObj.put("LoyaltyDisplayFormat", getLoyaltyDisplayFormat());
            return entryObj;
        }

        /**
         * Parcelable factory that rebuilds passengers through the Parcel constructor.
         */
        public static final Parcelable.Creator<PassengerInfo> CREATOR
                = new Parcelable.Creator<PassengerInfo>() {
            @Override
            public PassengerInfo createFromParcel(Parcel in) {
                return new PassengerInfo(in);
            }

            @Override
            public PassengerInfo[] newArray(int size) {
                return new PassengerInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the bag count after the superclass fields; the Parcel constructor must read
            // in the same order.
            super.writeToParcel(dest, flags);
            dest.writeInt(mNumBags);
        }
    }

    /**
     * Immutable per-passenger document stored on a card: either data from a check-in document, or
     * a message-only document with empty type, header and barcode.
     */
    public static class BoardingDocumentInfo {
        // Similar to DocumentFlight. The difference here is that we don't contain information on flight,
        // just the plain text and barcode.
        private static final String TYPE_KEY = "type";
        private static final String HEADER_KEY = "header";
        private static final String TEXT_KEY = "text";
        private static final String BARCODE_KEY = "barcode";
        private static final String LOYALTYINFO_KEY = "loyaltyInfo";
        private static final String LOYALTY_DISPLAY_FMT_KEY = "loyalty_display_format";
        private static final String IS_BOARDROOM_ELIGIBLE = "isBoardroomEligible";

        private final String mType;
        private final String mHeader;
        private final String mText;
        private final String mBarcode;
        private final LoyaltyInfo mLoyalty;
        private final String mLoyaltyDisplayFormat;
        private final boolean mIsBoardroomEligible;


        /**
         * Used inside the entry for both document kinds; the message-only kind passes null
         * loyalty, an empty display format and false eligibility.
         */
        private BoardingDocumentInfo(String type, String header, String text, String barcode,
                                     LoyaltyInfo loyalty, String loyaltyDisplayFormat, 
                                     boolean isBoardroomEligible) {
            mType = type;
            mHeader = header;
            mText = text;
            mBarcode = barcode;
            mLoyalty = loyalty;
            mLoyaltyDisplayFormat = loyaltyDisplayFormat;
            mIsBoardroomEligible = isBoardroomEligible;
        }

        public BoardingDocumentInfo(JSONObject obj) throws JSONException {
            // Type, header, text and barcode are required: getString throws JSONException when one
            // is missing.
            mType = obj.getString(TYPE_KEY);
            mHeader = obj.getString(HEADER_KEY);
            mText = obj.getString(TEXT_KEY);
            mBarcode = obj.getString(BARCODE_KEY);
            
            // Optional fields fall back to null loyalty, an empty display format and false
            // eligibility, matching what message-only documents carry.
            if (obj.has(LOYALTYINFO_KEY)) {
              mLoyalty = new LoyaltyInfo(obj.getJSONObject(LOYALTYINFO_KEY));
            } else {
               mLoyalty = null;
            }
            
            // Only read the loyalty display format if it exists.
			if (obj.has(LOYALTY_DISPLAY_FMT_KEY)) {
			    mLoyaltyDisplayFormat = obj.getString(LOYALTY_DISPLAY_FMT_KEY);
			}  else {
			    mLoyaltyDisplayFormat = "";
			}
            
            if (obj.has(IS_BOARDROOM_ELIGIBLE)) {
    			mIsBoardroomEligible = obj.getBoolean(IS_BOARDROOM_ELIGIBLE);
    		} else {
    			mIsBoardroomEligible = false;
    	    }
        }

        public String getType() {
            return mType;
        }

        public String getHeader() {
            return mHeader;
        }

        public String getText() {
            return mText;
        }

        public String getBarcode() {
            return mBarcode;
        }

        public LoyaltyInfo getLoyaltyInformation() {
            return mLoyalty;
        }
        public String getLoyaltyDisplayFormat() {
            return mLoyaltyDisplayFormat;
        }
        
        public boolean isBoardroomEligible() {
        	return mIsBoardroomEligible;
        }

        /**
         * Loyalty is written only when present, so the JSON constructor restores it as null; a
         * null display format drops its key and comes back as an empty string.
         */
        public JSONObject toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(TYPE_KEY, mType);
            obj.put(HEADER_KEY, mHeader);
            obj.put(TEXT_KEY, mText);
            obj.put(BARCODE_KEY, mBarcode);
            if (mLoyalty != null) {
              obj.put(LOYALTYINFO_KEY, mLoyalty.toJSON());
            }
			obj.put(LOYALTY_DISPLAY_FMT_KEY, mLoyaltyDisplayFormat);  
			obj.put(IS_BOARDROOM_ELIGIBLE, mIsBoardroomEligible);
            return obj;
        }
    }

    /**
     * Pairs a card with a passenger and the new compare key reported for them; built in
     * updateFlight and used during boarding document regeneration to find which cards a
     * passenger's documents or messages belong to.
     */
    public static class CardAndCompareKey {
        private FlightCardData card;
        private String compareKey;
        private Passenger passenger;

        public CardAndCompareKey(FlightCardData card, String compareKey, Passenger passenger) {
            this.card = card;
            this.compareKey = compareKey;
            this.passenger = passenger;
        }

        /**
         * Stores this pair's compare key on its card under the passenger's id.
         */
        public void updateBoardingPass() {
            card.setBoardingPassCompareKey(this.passenger.getPassengerId(), this.compareKey);
        }
    }

}
