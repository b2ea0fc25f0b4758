/*
 * Holds one flight of a reservation as a card: route endpoints, carriers, cabin details, status
 * flags and a per-passenger map of names, loyalty, seats, check-in and boarding-document state. A
 * card is restored from a cached JSON pair (config carrying the flight id, data carrying
 * everything else), and getData plus getConfiguration write that same pair back.
 * populateFields(Flight, ...) refreshes flight-level fields from a Flight and an optional
 * FlightStatus. The day-of-flight, check-in and boarding-document methods then update single
 * passengers in mPassengers, which every per-passenger method shares by passenger id. Most of
 * those setters look the passenger up and use it directly, so a passenger has to be added to the
 * map (by the constructor, populateFields(DayOfFlightInfo, ...) or setBoardingPassCompareKey)
 * before they are called.
 */
package com.solbetix.android.carddata;

import android.content.Context;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.Flight;
import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.Passenger;
import com.solbetix.android.data.PassengerFlight;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInPassengerFlight;
import com.solbetix.android.data.checkin.DocumentFlight;
import com.solbetix.android.data.dof.DayOfFlightInfo;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.util.JSONUtils;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flight reservation card that contains all the flight information.
 */

public class FlightCardData extends CardData
{
    /**
     * Keys of the cached data object. getData writes exactly the keys the restoring constructor
     * reads, so renaming one orphans the value in any card already cached under the old name.
     */
    private static final String DEPARTURE_INFO_KEY = "departure_info";
    private static final String ARRIVAL_INFO_KEY = "arrival_info";

    private static final String DURATION_KEY = "duration";
    private static final String FLIGHT_CLASS_KEY = "flight_class";

    private static final String ELIGIBLE_FOR_EXIT_KEY = "elg_exit_row";
    private static final String ELIGIBLE_FOR_PREMIUM_KEY = "elg_premium";
    private static final String ELIGIBLE_FOR_PREMIUM_ACCESS_KEY = "elg_premium_accessible";
    private static final String IS_UMNR_KEY = "is_umnr";
    private static final String IS_NONREV_KEY = "is_nonrev";

    private static final String MARKETED_INFO_KEY = "marketed_by";
    private static final String OPERATED_INFO_KEY = "operated_by";
    private static final String DISPLAY_INFO_KEY = "display_carrier";

    private static final String CABIN_KEY = "cabin";
    private static final String MEAL_KEY = "meal";
    private static final String AIRCRAFT_KEY = "aircraft";
    private static final String DISTANCE_KEY = "distance";
    private static final String DOF_KEY = "day_of_flight";
    private static final String SHOW_PRIORITY_LIST_KEY = "show_priority_list";
    private static final String STATUS_KEY = "status";
    private static final String DOCUMENT_KEY = "boarding_document";
    private static final String STOP_COUNT_KEY = "stop_count";
    private static final String AVAIL_FOR_CHECK_IN_KEY = "avail_check_in";
    private static final String BOARDING_TIME_KEY = "boarding_time";
    private static final String BOARDING_STATUS_KEY = "boarding_status";
    private static final String CAN_SELECT_SEATS_KEY = "can_select_seats";

    /**
     * Stored in the configuration object rather than the data object; getConfiguration writes it
     * and the restoring constructor reads it from config.
     */
    private static final String FLIGHT_ID_KEY = "flight_id";
    /**
     * Each entry of this array is an object holding a passenger id and that passenger's boarding
     * document, which rebuilds mDocuments.
     */
    private static final String PASSENGER_DOC_MAP_KEY = "passenger_document_map";
    private static final String PASSENGER_ID_KEY = "passenger_id";
    /**
     * Array of FlightCardPassenger.toJSON objects; when it is absent the constructor falls back to
     * the flat single-passenger layout.
     */
    private static final String PASSENGERS = "passengers";

    private static final String ALERT_DATA_KEY = "alert_data";

    private static final String IS_STANDBY_KEY = "is_standby";

    /**
     * Copied from config on restore and from Flight.getFlightId in populateFields;
     * getConfiguration persists it on its own.
     */
    private long mFlightId;

    /**
     * Replaced through setDeparture in populateFields so that a known gate survives an update that
     * carries none; populateBoardingDocument can also fill the gate in place.
     */
    private FlightEndPointInfo mDeparture;
    private FlightEndPointInfo mArrival;

    /**
     * After populateFields this holds display text from StringUtils.formatDurationHM, not raw
     * minutes, and getData caches that text as is.
     */
    private String mFlightDuration;
    private String mFlightClass;

    private boolean mEligibleForExit;
    private boolean mEligibleForPremiumAccessible;
    private boolean mEligibleForPremium;

    private boolean mIsUmnr;
    private boolean mIsNonRev;

    private AirlineFlightInfo mMarketedBy;
    private AirlineFlightInfo mOperatedBy;
    private AirlineFlightInfo mDisplayAirline;

    private String mCabin;
    private String mMeal;
    private String mAircraft;
    private String mDistance;
    private boolean mIsDayOfFlight;
    private boolean mShowPriorityList;
    private String mStatus;
    /**
     * Null for a nonstop flight when filled by populateFields, because zero stops is stored as
     * null rather than "0".
     */
    private String mStopCount;
    private boolean mIsAvailableForCheckIn;

    private AlaskaDate mBoardingTime;
    private String mBoardingStatus;

    private boolean mCanSelectSeats;

    /**
     * May be set to null by setAlertData; getAlertData then rebuilds a default from the endpoint
     * airports, and getData skips the key while it is null.
     */
    private AlertData mAlertData = null;

    private boolean mIsStandby;

    //After CheckIn or if DOF, this information will be contained
    private Map<String, ReservationEntry.BoardingDocumentInfo> mDocuments = new HashMap<>();
    /**
     * Keyed by passenger id. Name, seat and loyalty getters fall back to "" or false for unknown
     * ids, but the setters and populate methods dereference the lookup result directly.
     */
    private Map<String, FlightCardPassenger> mPassengers = new HashMap<>();

    /**
     * Leaves every field at its default, mDeparture and mArrival included, so populateFields must
     * run before getData, matches or getEmailSummary, each of which dereferences those endpoints.
     */
    public FlightCardData(final ReservationEntry parent)
    {
        super(parent);
    }

    /**
     * Restores a card from cache. Keys read with getBoolean, getLong or getJSONObject are required
     * and throw JSONException when missing; keys checked with has fall back to false or a default
     * instead.
     */
    public FlightCardData(final ReservationEntry parentEntry, final String mTagKey, final JSONObject config, final JSONObject data, final String passengerId) throws JSONException
    {
        super(parentEntry, mTagKey, config);
        // Marked valid before parsing; if any required key throws, the constructor fails and the
        // caller never receives the object.
        mIsDataValid = true;

        mFlightId = config.getLong(FLIGHT_ID_KEY);

        // The endpoints are built before the alert data block below, which reads their airport
        // code and location when no alert data was cached.
        mDeparture = new FlightEndPointInfo(data.getJSONObject(DEPARTURE_INFO_KEY));
        mArrival = new FlightEndPointInfo(data.getJSONObject(ARRIVAL_INFO_KEY));

        mFlightDuration = JSONUtils.getStringValue(data, DURATION_KEY);
        mFlightClass = JSONUtils.getStringValue(data, FLIGHT_CLASS_KEY);

        // Required key: a cache without it makes getBoolean throw and the whole restore fail.
        mEligibleForExit = data.getBoolean(ELIGIBLE_FOR_EXIT_KEY);
        // An absent key leaves the flag false rather than failing the restore, the same pattern
        // used for the non-rev, priority-list and standby flags.
        if (data.has(ELIGIBLE_FOR_PREMIUM_ACCESS_KEY))
        {
            mEligibleForPremiumAccessible = data.getBoolean(ELIGIBLE_FOR_PREMIUM_ACCESS_KEY);
        }
        else
        {
            mEligibleForPremiumAccessible = false;
        }
        mEligibleForPremium = data.getBoolean(ELIGIBLE_FOR_PREMIUM_KEY);

        mIsUmnr = data.getBoolean(IS_UMNR_KEY);

        if (data.has(IS_NONREV_KEY))
        {
            mIsNonRev = data.getBoolean(IS_NONREV_KEY);
        }
        else
        {
            mIsNonRev = false;
        }

        mMarketedBy = new AirlineFlightInfo(data.getJSONObject(MARKETED_INFO_KEY));
        mOperatedBy = new AirlineFlightInfo(data.getJSONObject(OPERATED_INFO_KEY));
        mDisplayAirline = new AirlineFlightInfo(data.getJSONObject(DISPLAY_INFO_KEY));

        mCabin = JSONUtils.getStringValue(data, CABIN_KEY);
        mMeal = JSONUtils.getStringValue(data, MEAL_KEY);
        mAircraft = JSONUtils.getStringValue(data, AIRCRAFT_KEY);
        mDistance = JSONUtils.getStringValue(data, DISTANCE_KEY);
        mIsDayOfFlight = data.getBoolean(DOF_KEY);

        if (data.has(SHOW_PRIORITY_LIST_KEY))
        {
            mShowPriorityList = data.getBoolean(SHOW_PRIORITY_LIST_KEY);
        }
        else
        {
            mShowPriorityList = false;
        }

        mStatus = JSONUtils.getStringValue(data, STATUS_KEY);
        mStopCount = JSONUtils.getStringValue(data, STOP_COUNT_KEY);
        mIsAvailableForCheckIn = data.getBoolean(AVAIL_FOR_CHECK_IN_KEY);

        // The boarding time is cached as a JSON array and turned back into an AlaskaDate here;
        // getData writes it with JSONUtils.putAlaskaDateValue.
        mBoardingTime = AlaskaDate.fromJSONArray(JSONUtils.getArrayValue(data, BOARDING_TIME_KEY));

        mBoardingStatus = JSONUtils.getStringValue(data, BOARDING_STATUS_KEY);

        mCanSelectSeats = data.getBoolean(CAN_SELECT_SEATS_KEY);
        // Without cached alert data a default is built whose selected departure and arrival
        // airports are this flight's endpoints, matching what getAlertData does lazily.
        if (data.has(ALERT_DATA_KEY))
        {
            mAlertData = new AlertData(data.getJSONObject(ALERT_DATA_KEY));
        }
        else
        {
            mAlertData = new AlertData();
            mAlertData.setSelectedArrival(new Airport(mArrival.airportCode, mArrival.airportLocation));
            mAlertData.setSelectedDeparture(new Airport(mDeparture.airportCode, mDeparture.airportLocation));
        }

        // Filled by one of two branches and then assigned whole, so mPassengers never holds a
        // half-built mix of the old and new layouts.
        Map<String, FlightCardData.FlightCardPassenger> localPassengers = new HashMap<>();
        //New passenger list
        if (data.has(PASSENGERS) && !data.isNull(PASSENGERS))
        {
            // New layout: one object per passenger, each parsed by the JSON constructor that reads
            // the id from the object itself.
            JSONArray docsArray = data.getJSONArray(PASSENGERS);
            for (int i = 0; i < docsArray.length(); i++)
            {
                FlightCardData.FlightCardPassenger pDoc = new FlightCardData.FlightCardPassenger(docsArray.getJSONObject(i));
                // A repeated passenger id overwrites the earlier entry, so the last object in the
                // array wins.
                localPassengers.put(pDoc.mPassengerId, pDoc);
            }
            mPassengers = localPassengers;
        }
        else
        {
            //Convert from old format
            if (data.has(FlightCardPassenger.FIRST_NAME_KEY))
            {
                // extractDataFromJSon treats compare key, checked-in, boarding index, barcode flag
                // and has-document as required, so the top-level data must carry them too or this
                // throws.
                FlightCardPassenger pDoc = new FlightCardData.FlightCardPassenger(data, passengerId);
                localPassengers.put(pDoc.mPassengerId, pDoc);
            }
            //Make sure all passengers are part of the local map
            for (ReservationEntry.PassengerInfo passengerInfo : parentEntry.getAllPassengers())
            {
                String pId = passengerInfo.getPassengerId();
                if (!localPassengers.containsKey(pId))
                {
                    FlightCardPassenger pDoc = new FlightCardData.FlightCardPassenger(passengerInfo);
                    localPassengers.put(pId, pDoc);
                }
            }
            mPassengers = localPassengers;
        }

        Map<String, ReservationEntry.BoardingDocumentInfo> bDocMap = new HashMap<>();
        // A missing or JSON-null map leaves mDocuments empty rather than failing; each entry needs
        // both the passenger id and the document object.
        if (data.has(PASSENGER_DOC_MAP_KEY) && !data.isNull(PASSENGER_DOC_MAP_KEY))
        {
            JSONArray pDocMap = data.getJSONArray(PASSENGER_DOC_MAP_KEY);
            for (int i = 0; i < pDocMap.length(); i++)
            {
                JSONObject pDoc = pDocMap.getJSONObject(i);
                String id = pDoc.getString(PASSENGER_ID_KEY);
                ReservationEntry.BoardingDocumentInfo bDoc = new ReservationEntry.BoardingDocumentInfo(pDoc.getJSONObject(DOCUMENT_KEY));
                bDocMap.put(id, bDoc);
            }
        }
        mDocuments = bDocMap;

        // mPushTags is replaced only when the key is present; otherwise the constructor leaves it
        // untouched.
        if (data.has("pushTags"))
        {
            JSONArray pTags = data.getJSONArray("pushTags");
            mPushTags = new ArrayList<>();
            for (int i = 0; i < pTags.length(); i++)
            {
                mPushTags.add(pTags.getString(i));
            }
        }

        if (data.has(IS_STANDBY_KEY))
        {
            mIsStandby = data.getBoolean(IS_STANDBY_KEY);
        }
        else
        {
            mIsStandby = false;
        }
    }

    @Override
    protected JSONObject getData() throws JSONException
    {
        JSONObject cacheObj = new JSONObject();

        cacheObj.put(DEPARTURE_INFO_KEY, mDeparture.toJSON());
        cacheObj.put(ARRIVAL_INFO_KEY, mArrival.toJSON());

        cacheObj.put(DURATION_KEY, mFlightDuration);
        cacheObj.put(FLIGHT_CLASS_KEY, mFlightClass);

        cacheObj.put(ELIGIBLE_FOR_EXIT_KEY, mEligibleForExit);
        cacheObj.put(ELIGIBLE_FOR_PREMIUM_ACCESS_KEY, mEligibleForPremiumAccessible);
        cacheObj.put(ELIGIBLE_FOR_PREMIUM_KEY, mEligibleForPremium);
        cacheObj.put(IS_UMNR_KEY, mIsUmnr);
        cacheObj.put(IS_NONREV_KEY, mIsNonRev);

        // All three carrier objects are required by the constructor, so they are written
        // unconditionally here and must be non-null.
        cacheObj.put(MARKETED_INFO_KEY, mMarketedBy.toJSON());
        cacheObj.put(OPERATED_INFO_KEY, mOperatedBy.toJSON());
        cacheObj.put(DISPLAY_INFO_KEY, mDisplayAirline.toJSON());

        JSONUtils.putValue(cacheObj, CABIN_KEY, mCabin);
        JSONUtils.putValue(cacheObj, MEAL_KEY, mMeal);
        JSONUtils.putValue(cacheObj, AIRCRAFT_KEY, mAircraft);
        JSONUtils.putValue(cacheObj, DISTANCE_KEY, mDistance);
        JSONUtils.putValue(cacheObj, DOF_KEY, mIsDayOfFlight);
        JSONUtils.putValue(cacheObj, SHOW_PRIORITY_LIST_KEY, mShowPriorityList);
        JSONUtils.putValue(cacheObj, STATUS_KEY, mStatus);
        JSONUtils.putValue(cacheObj, STOP_COUNT_KEY, mStopCount);
        JSONUtils.putValue(cacheObj, AVAIL_FOR_CHECK_IN_KEY, mIsAvailableForCheckIn);
        JSONUtils.putAlaskaDateValue(cacheObj, BOARDING_TIME_KEY, mBoardingTime);
        JSONUtils.putValue(cacheObj, BOARDING_STATUS_KEY, mBoardingStatus);
        JSONUtils.putValue(cacheObj, CAN_SELECT_SEATS_KEY, mCanSelectSeats);

        // Skipped while null, which makes the constructor build the default endpoint-based alert
        // data on the next restore.
        if (mAlertData != null)
        {
            JSONUtils.putValue(cacheObj, ALERT_DATA_KEY, mAlertData.toJSON());
        }

        if (mPassengers != null && !mPassengers.isEmpty())
        {
            JSONArray docsArray = new JSONArray();
            // HashMap iteration order decides the array order; that is harmless because the
            // constructor keys entries by passenger id again.
            for (String pId : mPassengers.keySet())
            {
                JSONObject pDoc = mPassengers.get(pId).toJSON();
                docsArray.put(pDoc);
            }
            cacheObj.put(PASSENGERS, docsArray);
        }


        // Same shape the constructor parses: each element pairs a passenger id with that
        // passenger's serialized boarding document.
        if (mDocuments != null && !mDocuments.isEmpty())
        {
            JSONArray docsArray = new JSONArray();
            for (String pId : mDocuments.keySet())
            {
                JSONObject pDocObj = new JSONObject();
                pDocObj.put(PASSENGER_ID_KEY, pId);
                pDocObj.put(DOCUMENT_KEY, mDocuments.get(pId).toJSON());
                docsArray.put(pDocObj);
            }
            cacheObj.put(PASSENGER_DOC_MAP_KEY, docsArray);
        }

        JSONUtils.putValue(cacheObj, "pushTags", new JSONArray(mPushTags));
        JSONUtils.putValue(cacheObj, IS_STANDBY_KEY, mIsStandby);

        return cacheObj;
    }

    /**
     * Returns null, not an empty document, for a passenger with no stored boarding document.
     */
    public ReservationEntry.BoardingDocumentInfo getDocumentsByPassengerId(String pId)
    {
        if (mDocuments.containsKey(pId))
        {
            return mDocuments.get(pId);
        }
        return null;
    }

    /**
     * Null or empty ids and null documents are ignored, leaving any existing entry untouched; a
     * valid pair replaces whatever was stored for that id.
     */
    public void setDocumentsByPassengerId(String pId, ReservationEntry.BoardingDocumentInfo doc)
    {
        if (pId != null && pId.length() > 0)
        {
            if (doc != null)
            {
                mDocuments.put(pId, doc);
            }
        }
    }

    /**
     * True only on day of flight while the flight has neither departed nor been canceled,
     * combining the stored flag with the card's departed and canceled checks.
     */
    public boolean isAvailableForRegen()
    {
        return isDayOfFlight() && !hasFlightDeparted() && !isFlightCanceled();
    }

    /**
     * Counts the parent reservation's passengers, not the entries in mPassengers, so the two can
     * disagree after setBoardingPassCompareKey adds a stub.
     */
    public boolean isMultiPassenger()
    {
        return getNumPassengers() > 1;
    }

    public Map<String, FlightCardPassenger> getPassengerMap()
    {
        return mPassengers;
    }

    public long getFlightId()
    {
        return mFlightId;
    }

    public String getConfirmationNumber()
    {
        // The parent entry must be a ReservationEntry; any other parent type makes this cast throw
        // ClassCastException.
        return ((ReservationEntry) getParentEntry()).getConfirmationNumber();
    }

    /**
     * Unknown passenger ids yield "" rather than null; the same fallback is used by the other
     * per-passenger string getters below.
     */
    public String getFirstName(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        return passenger != null ? passenger.getFirstName() : "";
    }

    public String getLastName(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        return passenger != null ? passenger.getLastName() : "";
    }

    public String getLoyaltyNumber(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        return passenger != null ? passenger.mLoyaltyNumber : "";
    }

    public String getLoyaltyProgram(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        return passenger != null ? passenger.mLoyaltyProgram : "";
    }

    public String getLoyaltyDisplayFormat(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        return passenger != null ? passenger.mLoyaltyDisplayFormat : "";
    }

    @Override
    public FlightEndPointInfo getDepartureInfo()
    {
        return mDeparture;
    }

    @Override
    public FlightEndPointInfo getArrivalInfo()
    {
        return mArrival;
    }

    public String getFlightDuration()
    {
        return mFlightDuration;
    }

    public String getFlightClass()
    {
        return mFlightClass;
    }

    public boolean getEligibleForExit()
    {
        return mEligibleForExit;
    }

    public boolean getEligibleForPremiumAccessible()
    {
        return mEligibleForPremiumAccessible;
    }

    public boolean getEligibleForPremium()
    {
        return mEligibleForPremium;
    }

    @Deprecated
    public String getLoyaltyStatus()
    {
        // For a multi-passenger card this returns null; otherwise it reads the first map entry,
        // which needs at least one passenger in the map, since getFirstPassenger returns null on
        // an empty map.
        return isMultiPassenger() ? null : getFirstPassenger().mLoyaltyStatus;
    }

    public boolean isUmnr()
    {
        return mIsUmnr;
    }

    public boolean isNonRev()
    {
        return mIsNonRev;
    }

    @Override
    public String getStatus()
    {
        return mStatus;
    }

    /**
     * An empty map yields false; otherwise the loop stops at the first checked-in passenger.
     */
    public boolean someAreCheckedIn()
    {
        boolean isCheckedIn = false;
        if (mPassengers.size() != 0)
        {
            for (FlightCardPassenger pInfo : mPassengers.values())
            {
                if (pInfo.isCheckedIn())
                {
                    isCheckedIn = true;
                    break;
                }
            }
        }
        return isCheckedIn;
    }

    /**
     * Requires the map to cover at least as many passengers as the reservation before checking
     * each entry. With three reservation passengers and two map entries it returns false even if
     * both are checked in; with zero of each it returns true.
     */
    public boolean allAreCheckedIn()
    {
        boolean isCheckedIn = false;
        if (getNumPassengers() <= mPassengers.size())
        {
            isCheckedIn = true;
            for (FlightCardPassenger pInfo : mPassengers.values())
            {
                if (!pInfo.isCheckedIn())
                {
                    isCheckedIn = false;
                    break;
                }
            }
        }
        return isCheckedIn;
    }

    @Override
    public boolean isDayOfFlight()
    {
        return mIsDayOfFlight;
    }

    public boolean isStandby()
    {
        return mIsStandby;
    }

    @Override
    public boolean showPriorityList()
    {
        return mShowPriorityList;
    }

    @Override
    public AirlineFlightInfo getMarketedByInfo()
    {
        return mMarketedBy;
    }

    @Override
    public AirlineFlightInfo getOperatedByInfo()
    {
        return mOperatedBy;
    }

    @Override
    public AirlineFlightInfo getDisplayAirlineInfo()
    {
        return mDisplayAirline;
    }

    public String getSeatNumber(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        return passenger != null ? passenger.getSeatNumber() : "";
    }

    public Boolean isExitSeat(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        // Always returns a non-null Boolean, false for an unknown passenger.
        return passenger != null ? Boolean.valueOf(passenger.isExitSeat()) : Boolean.valueOf(false);
    }

    public boolean hasTSAPreCheck(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        return passenger != null && passenger.hasTSAPreCheck();
    }

    @Deprecated
    public String getTicketNumber()
    {
        // Reads the first map entry in HashMap order, so with several passengers the choice is
        // arbitrary; an empty map makes getFirstPassenger return null and this dereference fails.
        return getFirstPassenger().mTicketNumber;
    }

    public String getCabin()
    {
        return mCabin;
    }

    public String getMeal()
    {
        return mMeal;
    }

    public String getAircraft()
    {
        return mAircraft;
    }

    public String getDistance()
    {
        return mDistance;
    }

    public String getStops()
    {
        return mStopCount;
    }

    public boolean isAvailableForCheckIn()
    {
        return mIsAvailableForCheckIn;
    }

    @Override
    protected String getType()
    {
        return "flight";
    }

    public String getBoardingPassCompareKey(String passengerId)
    {
        // Returns "" both for an unknown passenger and when the map itself is null.
        return mPassengers != null && mPassengers.containsKey(passengerId)
                ? mPassengers.get(passengerId).getCompareKey()
                : "";
    }

    public void setBoardingPassCompareKey(String passengerId, String boardingPassCompareKey)
    {
        // An existing passenger just gets the new key; an unknown id gets a stub entry carrying
        // only the id and key, with names and seat left null.
        if (mPassengers.containsKey(passengerId))
        {
            mPassengers.get(passengerId).setCompareKey(boardingPassCompareKey);
        }
        else
        {
            FlightCardData.FlightCardPassenger passenger = new FlightCardData.FlightCardPassenger(passengerId, boardingPassCompareKey);
            mPassengers.put(passengerId, passenger);
        }
    }

    public String getBoardingStatus()
    {
        return mBoardingStatus;
    }

    public AlaskaDate getBoardingTime()
    {
        return mBoardingTime;
    }

    public boolean getCanSelectSeats()
    {
        return mCanSelectSeats;
    }

    public boolean shouldDisplayBoardingBarcode(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        // The empty check counts documents across the whole card, so for a known passenger without
        // their own document this still returns their barcode flag, false by default, as long as
        // another passenger has one.
        if (getNumberOfBoardingDocuments() == 0 || passenger == null)
            throw new IllegalStateException("No boarding documents");
        return passenger.mBoardingDisplayBarcode;
    }

    public String getBoardingPassMessage(String passengerId, String bDocMessage)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        if (getNumberOfBoardingDocuments() == 0 || passenger == null)
            throw new IllegalStateException("No boarding documents");
        // The passenger's own message wins; the caller's document-level message is used only when
        // the passenger's is null or empty.
        return !StringUtils.isNullOrEmpty(passenger.mBoardingPassMessage)
                ? passenger.mBoardingPassMessage
                : bDocMessage;
    }

    public int getBoardingDocumentIndex(String passengerId)
    {
        FlightCardPassenger passenger = mPassengers.get(passengerId);
        if (getNumberOfBoardingDocuments() == 0 || passenger == null)
            throw new IllegalStateException("No boarding documents");
        // Stays -1, the value every FlightCardPassenger constructor sets, until a boarding
        // document is populated for that passenger.
        return passenger.mBoardingIndex;
    }

    @Deprecated
    public int getBoardingDocumentIndex()
    {
        // Relies on the first map entry in HashMap order, which with several passengers may not be
        // the one that holds the document.
        if (getNumberOfBoardingDocuments() == 0)
            throw new IllegalStateException("No boarding documents");
        return getFirstPassenger().mBoardingIndex;
    }

    /**
     * False for an empty map; stops at the first passenger flagged as having documents.
     */
    public boolean someHaveBoardingDocuments()
    {
        boolean result = false;
        for (FlightCardData.FlightCardPassenger passenger : mPassengers.values())
        {
            if (passenger.mHasBoardingDocuments)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean allHaveBoardingDocuments()
    {
        // Starts true, so an empty map reports that all have documents.
        boolean result = true;
        for (FlightCardData.FlightCardPassenger passenger : mPassengers.values())
        {
            if (!passenger.mHasBoardingDocuments)
            {
                result = false;
                break;
            }
        }
        return result;
    }

    public boolean someHaveSeatAssigned()
    {
        // A seat counts as assigned only when its string is non-null and non-empty; setSeatNumber
        // stores "" for null, so cleared seats count as unassigned.
        boolean result = false;
        for (FlightCardData.FlightCardPassenger passenger : mPassengers.values())
        {
            if (!StringUtils.isNullOrEmpty(passenger.mSeatNumber))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean someHaveNoSeatAssigned()
    {
        // False for an empty map, since no passenger exists to be missing a seat.
        boolean result = false;
        for (FlightCardData.FlightCardPassenger passenger : mPassengers.values())
        {
            if (StringUtils.isNullOrEmpty(passenger.mSeatNumber))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean allHaveSeatAssigned()
    {
        // True for an empty map, because the loop has no entry that can clear the result.
        boolean result = true;
        for (FlightCardData.FlightCardPassenger passenger : mPassengers.values())
        {
            if (StringUtils.isNullOrEmpty(passenger.mSeatNumber))
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Counts passengers flagged as having documents, not entries in mDocuments; the boarding-pass
     * getters use this as their guard.
     */
    public int getNumberOfBoardingDocuments()
    {
        int count = 0;
        for (FlightCardData.FlightCardPassenger fcPassenger : mPassengers.values())
        {
            if (fcPassenger.mHasBoardingDocuments)
            {
                count++;
            }
        }

        return count;
    }

    public void setAlertData(AlertData alertData)
    {
        mAlertData = alertData;
    }

    @Override
    public AlertData getAlertData()
    {
        // Builds and keeps the same default the restoring constructor uses, so callers never
        // receive null even after setAlertData(null).
        if (mAlertData == null)
        {
            mAlertData = new AlertData();
            mAlertData.setSelectedArrival(new Airport(mArrival.airportCode, mArrival.airportLocation));
            mAlertData.setSelectedDeparture(new Airport(mDeparture.airportCode, mDeparture.airportLocation));
        }

        return mAlertData;
    }

    public boolean matches(FlightCardData cardData)
    {
        // Two cards match when they share departure date (via dateEquals), operating airline code
        // and departure and arrival airports, compared without case, and operating flight number,
        // compared exactly. Every one of these fields must be non-null on both cards.
        return getDepartureInfo().flightScheduledDate.dateEquals(cardData.getDepartureInfo().flightScheduledDate) &&
                getOperatedByInfo().airlineCode.equalsIgnoreCase(cardData.getOperatedByInfo().airlineCode) &&
                getOperatedByInfo().flightNumber.equals(cardData.getOperatedByInfo().flightNumber) &&
                getDepartureInfo().airportCode.equalsIgnoreCase(cardData.getDepartureInfo().airportCode) &&
                getArrivalInfo().airportCode.equalsIgnoreCase(cardData.getArrivalInfo().airportCode);
    }

    @Override
    protected JSONObject getConfiguration() throws JSONException
    {
        // Only the flight id lives in configuration; everything else goes through getData.
        JSONObject obj = new JSONObject();

        obj.put(FLIGHT_ID_KEY, mFlightId);

        return obj;
    }

    @Override
    public String getEmailSummary()
    {
        // Pulls the context from the application singleton, so it works without a caller-supplied
        // context but needs the application instance to exist.
        final Context context = AlaskaApplication.getInstance().getApplicationContext();
        // The operating carrier supplies the airline name while the display carrier supplies the
        // flight number. A missing arrival date prints "---", but the departure date must be
        // non-null because it is formatted without a check.
        return context.getString(R.string.formatEmail, getOperatedByInfo().airlineName,
                getDisplayAirlineInfo().flightNumber,
                getDepartureInfo().airportLocation,
                getDepartureInfo().flightScheduledDate.getDateText("EEE, MMM d, yyyy, h:mm a"),
                getArrivalInfo().airportLocation,
                getArrivalInfo().flightScheduledDate != null ? getArrivalInfo().flightScheduledDate.getDateText("EEE, MMM d, yyyy, h:mm a") : "---",
                getFlightDuration());
    }

    /**
     * Uses the data from a {@link Flight}, along
     * with any flight status, UMNR and non-revenue data that is available,
     * to populate the {@link FlightCardData}.
     */
    public void populateFields(Flight flight, FlightStatus flightStatus, boolean isUmnr, boolean isNonRev)
    {
        // Calling this on a card restored from cache overwrites the flight-level fields; passenger
        // entries and mDocuments are left as they are.
        mIsDataValid = true;
        //
        //  Set the flight id, departure, arrival, duration, and class.
        //

        mFlightId = flight.getFlightId();

        // Goes through setDeparture so a gate already known on the card survives a departure that
        // carries none.
        setDeparture(flight.getDeparture()); // merged logic for Gate override
        mArrival = new FlightEndPointInfo(flight.getArrival());
        mFlightDuration = flight.getDurationMinutes();
        mFlightClass = flight.getFlightClass();

        //
        //  Set the eligibility flags and umnr status
        //

        mEligibleForExit = flight.isEligibleForExitRowSeats();
        // Exit, premium and premium-accessible eligibility all come straight from the Flight, with
        // no fallback for missing data.
        mEligibleForPremium = flight.isEligibleForPremiumSeats();
        mEligibleForPremiumAccessible = flight.isEligibleForPremiumAccessibleSeats();

        mIsUmnr = isUmnr;
        mIsNonRev = isNonRev;
        mCanSelectSeats = flight.isSelectSeats();

        //
        //  Set the airline information.
        //

        mMarketedBy = new AirlineFlightInfo(flight.getMarketedBy());
        mOperatedBy = new AirlineFlightInfo(flight.getOperatedBy());
        mDisplayAirline = new AirlineFlightInfo(flight.getDisplayCarrier());

        //
        //  Set the miscellaneous information.
        //

        mCabin = flight.getCabin();
        mMeal = flight.getMeal();
        mAircraft = flight.getAircraft();
        mDistance = flight.getMiles();
        int stops = flight.getStopCount();
        // Zero stops become null and any other count becomes its decimal string, so a nonstop
        // reads back null from getStops.
        mStopCount = stops == 0 ? null : Integer.toString(stops);

        // Day of flight is true if either the status or the flight says so; a null status simply
        // defers to the flight.
        mIsDayOfFlight = flightStatus != null && flightStatus.isDayOfFlight() ||
                flight.isDayOfFlight();

        mShowPriorityList = flight.showPriorityList();

        // With a status the endpoints are rebuilt a second time from the status data and mStatus
        // is copied. Without one, mStatus becomes STATUS_NOT_AVAILABLE only when the flight says
        // status is unavailable; otherwise the previous mStatus is kept.
        if (flightStatus != null)
        {
            //  When the flight status is available, mDeparture
            //  can get an updated version of the data.
            setDeparture(flightStatus.getDeparture()); // merged logic for Gate override
            mArrival = new FlightEndPointInfo(flightStatus.getArrival());
            mStatus = flightStatus.getStatus();
        }
        else if (!flight.isFlightStatusAvailable())
        {
            mStatus = FlightStatus.STATUS_NOT_AVAILABLE;
        }

        //
        //  Without a usable duration, compute it from the GMT times.
        //

        if ((mFlightDuration == null || mFlightDuration.equalsIgnoreCase("n/a") || mFlightDuration.equalsIgnoreCase("0")) &&
            mArrival.flightBestDateGMT != null && mDeparture.flightBestDateGMT != null)
        {
            Date dep = mDeparture.flightBestDateGMT.getDate();
            Date arr = mArrival.flightBestDateGMT.getDate();
            // Milliseconds are divided by 1000 and then by 60, truncating leftover seconds. For a
            // departure at 10:00 GMT and arrival at 12:30 GMT the difference is 9,000,000 ms,
            // which becomes 9000 s and then "150".
            mFlightDuration = Long.toString(((arr.getTime() - dep.getTime()) / 1000) / 60);
        }

        // The minutes string, from the Flight or computed above, is turned into display text here;
        // when it stays null the field stays null.
        if (mFlightDuration != null)
        {
            mFlightDuration = StringUtils.formatDurationHM(AlaskaApplication.getInstance().getApplicationContext(), mFlightDuration);
        }

        // Push tags are replaced whole by the flight's list rather than merged with the cached
        // ones.
        mPushTags = flight.getPushTags();

        mIsStandby = flight.isStandby();
    }

    /**
     * FlightStatus doesn't always have a gate assignment if the original Flight did, so this logic
     * keeps the previously known gate instead of clearing it.
     */
    private void setDeparture(FlightEndPoint departure)
    {
        // A departure without gate info still updates everything else
        String departureGate = "";
        // A null or empty gate in the update counts as missing. If the card already knew gate
        // "C4", the endpoint is rebuilt from the new data and flightGate is set back to "C4"; on
        // the first call, with mDeparture null, it becomes "".
        if (departure.getGate() == null || departure.getGate().length() <= 0)
        {
            if (mDeparture != null)
            {
                departureGate = mDeparture.flightGate;
            }

            // This is the other updates part
            mDeparture = new FlightEndPointInfo(departure);

            // This is our gate update
            mDeparture.flightGate = departureGate;
        }
        else // We have updated gate info
        {
            // In this case we just want to update the Departure object to refresh our info
            mDeparture = new FlightEndPointInfo(departure);
        }
    }

    /**
     * Populate boarding pass info on the flight card using the passenger boarding info and flight summary
     * of a {@link DayOfFlightInfo}.
     */
    public void populateFields(DayOfFlightInfo dayOfFlightInfo, Passenger passenger,
                               PassengerFlight passengerFlightInfo,
                               boolean isPassPastDOF)
    {
        // The passenger entry is found or created first, because populatePassengerInfo below
        // dereferences the map lookup and would fail for a passenger not yet on the card.
        String passengerId = passenger.getPassengerId();
        FlightCardData.FlightCardPassenger fcPassenger;
        if (mPassengers.containsKey(passengerId))
        {
            fcPassenger = mPassengers.get(passengerId);
        }
        else
        {
            fcPassenger = new FlightCardData.FlightCardPassenger(passengerId, "");
            mPassengers.put(passengerId, fcPassenger);
        }

        populatePassengerInfo(passenger);
        // Also sets the display format, but only because the entry is now guaranteed to exist in
        // the map.
        populatePassengerLoyaltyInfo(passenger, passenger.getLoyaltyDisplayFormat());
        // The itinerary seat is set first and then overridden by the day-of-flight seat when
        // boarding info exists; setSeatNumber stores "" for a null seat.
        fcPassenger.setSeatNumber(passengerFlightInfo.getSeatNumber());

        if (dayOfFlightInfo != null && dayOfFlightInfo.getPassengerBoardingInfo() != null)
        {
            fcPassenger.setSeatNumber(dayOfFlightInfo.getPassengerBoardingInfo().getSeatNumber());
            fcPassenger.mPassengerBoarded = dayOfFlightInfo.getPassengerBoardingInfo().isBoarded();
            // Check-in is sticky: a false from boarding info never clears a passenger already
            // marked checked in.
            fcPassenger.setCheckedIn(dayOfFlightInfo.getPassengerBoardingInfo().isCheckedIn());
            fcPassenger.mCompareKey = dayOfFlightInfo.getPassengerBoardingInfo().getCompareKey();
        }

        // Check-in availability, boarding time and boarding status are flight-wide, so whichever
        // passenger is populated last decides them for the card.
        if (dayOfFlightInfo != null && dayOfFlightInfo.getFlightSummary() != null)
        {
            mIsAvailableForCheckIn = dayOfFlightInfo.getFlightSummary().isAvailableForCheckin();
            mBoardingTime = dayOfFlightInfo.getFlightSummary().getBoardingLocalTime();
            mBoardingStatus = dayOfFlightInfo.getFlightSummary().getBoardingStatus();
        }
    }

    /**
     * Populate data on the flight card after checkin.
     */
    public void setSeatNumber(CheckInPassenger passenger, CheckInPassengerFlight flightInfo)
    {
        // Delegates to the id-based overload, so the same requirement applies: the passenger must
        // already be in the map.
        setSeatNumber(passenger.getPassengerId(), flightInfo.getSeatNumber());
    }

    /**
     * Populate the seat number for a given passenger on the flight card after checkin.
     */
    public void setSeatNumber(String passengerId, String seatNumber)
    {
        // The lookup result is used directly, so the passenger must already be on the card; a null
        // seat is stored as "".
        FlightCardData.FlightCardPassenger pDoc = mPassengers.get(passengerId);
        pDoc.setSeatNumber(seatNumber);
    }

    /**
     * Populate data on the flight card after checkin.
     */
    public void setCheckedIn(CheckInPassenger passenger, CheckInPassengerFlight flightInfo)
    {
        // Delegates to the id-based overload; a false from check-in data leaves an existing true
        // in place.
        setCheckedIn(passenger.getPassengerId(), flightInfo.isCheckedIn());
    }

    /**
     * Populate check-in status of a specific passenger on the flight card after checkin.
     */
    public void setCheckedIn(String passengerId, boolean checkedIn)
    {
        // The passenger must already be on the card; because setCheckedIn ORs the flag, this can
        // set check-in but never clear it.
        FlightCardData.FlightCardPassenger fcPassenger = mPassengers.get(passengerId);
        fcPassenger.setCheckedIn(checkedIn);
    }

    /**
     * Helper to return whether a passenger has been checked in or not
     */
    public boolean isCheckedIn(String passengerId)
    {
        FlightCardData.FlightCardPassenger passenger = mPassengers.get(passengerId);
        // Returns false rather than failing for a passenger not on the card.
        return passenger != null && passenger.isCheckedIn();
    }

    /**
     * Populate boarding document information on the flight card.
     */
    public void populateBoardingDocument(int docNum, String passengerId, DocumentFlight documentFlight)
    {
        // The passenger must already be in the map. This overwrites any earlier document state for
        // them and marks them checked in.
        FlightCardData.FlightCardPassenger fcPassenger = mPassengers.get(passengerId);
        fcPassenger.mHasBoardingDocuments = true;
        fcPassenger.mBoardingIndex = docNum;
        fcPassenger.mBoardingPassMessage = documentFlight.getBoardingPassMessage();
        fcPassenger.mBoardingSSR = documentFlight.getSpecialServiceRequest();
        fcPassenger.mBoardingDisplayBarcode = documentFlight.shouldDisplayBarcode();
        // The document's seat, exit-seat and pre-check data replace whatever the card held for
        // this passenger.
        fcPassenger.setSeatNumber(documentFlight.getSeatNumber());
        fcPassenger.setIsExitSeat(documentFlight.isExitSeat());
        fcPassenger.setHasTSAPreCheck(documentFlight.hasTSAPreCheck());
        fcPassenger.mCompareKey = documentFlight.getBoardingPassCompareKey();
        fcPassenger.setCheckedIn(true);

        // When no gate is known, take the gate from the boarding pass flight data
        if (this.mDeparture.flightGate == null || this.mDeparture.flightGate.length() == 0)
        {
            // The gate from the boarding pass fills in only when the card has none, so a gate from
            // flight status is never replaced by the document's gate.
            this.mDeparture.flightGate = documentFlight.getGate();
        }
    }

    /**
     * Populate boarding document information on the flight card.
     */
    public void populateBoardingDocument(int docNum, String passengerId, String errorMessage, String compareKey, boolean overWrite)
    {

        // Error-path variant: the compare key is updated on every call, even when the rest is kept
        // because a document already exists and overWrite is false.
        FlightCardData.FlightCardPassenger fcPassenger = mPassengers.get(passengerId);
        fcPassenger.mCompareKey = compareKey;

        if (overWrite || !fcPassenger.mHasBoardingDocuments) // do not overwrite if BP already exists
        {
            fcPassenger.mHasBoardingDocuments = true;
            fcPassenger.mBoardingIndex = docNum;
            // The error message is stored as the boarding pass message and the barcode is turned
            // off, so getBoardingPassMessage returns it and shouldDisplayBoardingBarcode returns
            // false.
            fcPassenger.mBoardingPassMessage = errorMessage;
            fcPassenger.mBoardingSSR = "";
            fcPassenger.mBoardingDisplayBarcode = false;
            fcPassenger.mHasTSAPreCheck = false;
            fcPassenger.setCheckedIn(true);
        }
    }

    /**
     * Populate passenger information.
     */
    public void populatePassengerInfo(Passenger passengerInfo)
    {
        // The passenger must already be on the card; unlike the loyalty variant there is no null
        // check here.
        FlightCardData.FlightCardPassenger fcPassenger = mPassengers.get(passengerInfo.getPassengerId());
        fcPassenger.mFirstName = passengerInfo.getFirstName();
        fcPassenger.mLastName = passengerInfo.getLastName();
        fcPassenger.mFullName = passengerInfo.getFullName();
        fcPassenger.mTicketNumber = passengerInfo.getTicketNumber();
    }

    /**
     * Populate frequent flyer information
     */
    public void populatePassengerLoyaltyInfo(Passenger passengerInfo, String loyaltyDisplayFormat)
    {
        // Delegates the lookup and loyalty copy, then sets the display format only when the
        // passenger was found, so an unknown id is silently ignored.
        FlightCardPassenger fcPassenger = populatePassengerLoyaltyInfo(passengerInfo);
        if (fcPassenger != null)
        {
            fcPassenger.mLoyaltyDisplayFormat = loyaltyDisplayFormat;
        }
    }

    /**
     * Populate frequent flyer information
     *
     * @return the updated passenger, or null if the passenger is not on this card
     */
    public FlightCardPassenger populatePassengerLoyaltyInfo(Passenger passengerInfo)
    {
        // Unknown passengers are skipped and reported by returning null rather than by throwing.
        FlightCardPassenger fcPassenger = mPassengers.get(passengerInfo.getPassengerId());
        if (fcPassenger != null)
        {
            fcPassenger.mLoyaltyNumber = passengerInfo.getLoyaltyNumber();
            fcPassenger.mLoyaltyStatus = passengerInfo.getLoyaltyTierStatus();
            fcPassenger.mLoyaltyProgram = passengerInfo.getLoyaltyProgramName();
        }

        return fcPassenger;
    }

    private int getNumPassengers()
    {
        // Counts the parent reservation's passengers; it needs the parent to be a
        // ReservationEntry, just like getConfirmationNumber.
        return ((ReservationEntry) getParentEntry()).getAllPassengers().length;
    }

    @Deprecated
    private FlightCardPassenger getFirstPassenger()
    {
        // Returns null on an empty map; otherwise the first value in HashMap iteration order,
        // which need not be the first passenger added.
        return mPassengers == null || mPassengers.values() == null || mPassengers.values().size() == 0 ? null :
                mPassengers.values().iterator().next();

    }

    // Per-passenger data on this flight: names, loyalty, seat, check-in and boarding document state.
    public static class FlightCardPassenger
    {

        /**
         * Keys for one passenger object. The same names are read from the top level of data when
         * restoring the old single-passenger layout.
         */
        private static final String FIRST_NAME_KEY = "first_name";
        private static final String LAST_NAME_KEY = "last_name";
        private static final String FULL_NAME_KEY = "full_name";
        private static final String LOYALTY_NUM_KEY = "loyalty_num";
        private static final String LOYALTY_STATUS_KEY = "loyalty_status";
        private static final String LOYALTY_PROGRAM_KEY = "loyalty_program";
        private static final String LOYALTY_DISPLAY_FORMAT = "loyalty_display_format";
        private static final String SEAT_KEY = "seat";
        private static final String IS_EXIT_SEAT_KEY = "is_exit_seat";
        private static final String CHECKED_IN_KEY = "checked_in";
        private static final String HAS_TSA_PRECHECK = "has_tsa_precheck";

        private static final String BOARDING_DOCUMENT_MESSAGE_KEY = "boarding_message";
        private static final String BOARDING_DOCUMENT_SSR_KEY = "boarding_ssr";
        private static final String BOARDING_DOCUMENT_SHOW_BARCODE_KEY = "boarding_show_barcode";
        private static final String BOARDING_DOCUMENT_INDEX_KEY = "boarding_index";
        private static final String HAS_BOARDING_DOCUMENT_KEY = "has_boarding_document";
        private static final String TICKET_KEY = "ticket";
        private static final String PASSENGER_KEY = "passenger";
        private static final String COMPARE_KEY = "boarding_comparekey";
        /**
         * Fixed at construction and used as this entry's key in the outer card's map.
         */
        private final String mPassengerId;
        private String mFirstName;
        private String mLastName;
        private String mFullName;
        private String mSeatNumber;
        /**
         * Set only from day-of-flight boarding info; toJSON does not write it, so it reads false
         * after a restore until populateFields refreshes it.
         */
        private boolean mPassengerBoarded;
        private boolean mIsCheckedIn;
        private String mLoyaltyNumber;
        private String mLoyaltyStatus;
        private String mLoyaltyProgram;
        private String mLoyaltyDisplayFormat;
        private boolean mIsExitSeat;
        private boolean mHasTSAPreCheck;
        private String mBoardingPassMessage;
        private String mBoardingSSR;
        private boolean mBoardingDisplayBarcode;
        /**
         * Index of this passenger's boarding document; every constructor starts it at -1 and only
         * the populate calls or a cached value change it.
         */
        private int mBoardingIndex;
        private boolean mHasBoardingDocuments;
        private String mCompareKey;
        private String mTicketNumber = "";

        /**
         * Built from reservation data when the old cache layout lacks this passenger: names,
         * loyalty and ticket are copied, seat stays null, all flags stay false and the compare key
         * is "".
         */
        private FlightCardPassenger(ReservationEntry.PassengerInfo passengerInfo)
        {
            mBoardingIndex = -1;
            mPassengerId = passengerInfo.getPassengerId();
            mFirstName = passengerInfo.getFirstName();
            mLastName = passengerInfo.getLastName();
            mFullName = passengerInfo.getFullName();
            mLoyaltyNumber = passengerInfo.getLoyaltyNumber();
            mLoyaltyStatus = passengerInfo.getLoyaltyTierStatus();
            mLoyaltyProgram = passengerInfo.getLoyaltyProgramName();
            mLoyaltyDisplayFormat = passengerInfo.getLoyaltyDisplayFormat();
            mTicketNumber = passengerInfo.getTicketNumber();
            mCompareKey = "";
        }

        /**
         * Stub holding only the id and compare key; names, seat and loyalty stay null until
         * populatePassengerInfo and the loyalty populate calls fill them.
         */
        private FlightCardPassenger(String pId, String key)
        {
            mBoardingIndex = -1;
            mPassengerId = pId;
            mCompareKey = key;
        }

        /**
         * Reads the passenger id from the object itself; used for each entry of the new-layout
         * passenger array.
         */
        public FlightCardPassenger(JSONObject obj) throws JSONException
        {
            mBoardingIndex = -1;
            mPassengerId = obj.getString(PASSENGER_KEY);
            extractDataFromJSon(obj);
        }

        /**
         * The id comes from the caller because the old flat layout stores no passenger key.
         */
        public FlightCardPassenger(JSONObject obj, String passengerId) throws JSONException
        {
            mBoardingIndex = -1;
            mPassengerId = passengerId;
            extractDataFromJSon(obj);
        }

        /**
         * Compare key, checked-in, boarding index, barcode flag and has-document are read with
         * getters that throw when the key is missing; exit seat and pre-check fall back to false
         * when absent.
         */
        public void extractDataFromJSon(JSONObject obj) throws JSONException
        {
            mCompareKey = obj.getString(COMPARE_KEY);
            mFirstName = JSONUtils.getStringValue(obj, FIRST_NAME_KEY);
            mLastName = JSONUtils.getStringValue(obj, LAST_NAME_KEY);
            mFullName = JSONUtils.getStringValue(obj, FULL_NAME_KEY);
            mLoyaltyNumber = JSONUtils.getStringValue(obj, LOYALTY_NUM_KEY);
            mLoyaltyStatus = JSONUtils.getStringValue(obj, LOYALTY_STATUS_KEY);
            mLoyaltyProgram = JSONUtils.getStringValue(obj, LOYALTY_PROGRAM_KEY);
            mLoyaltyDisplayFormat = JSONUtils.getStringValue(obj, LOYALTY_DISPLAY_FORMAT);
            mSeatNumber = JSONUtils.getStringValue(obj, SEAT_KEY);
            mIsCheckedIn = obj.getBoolean(CHECKED_IN_KEY);
            mTicketNumber = JSONUtils.getStringValue(obj, TICKET_KEY);
            // A cached -1 is read back unchanged, so a passenger restored without a document keeps
            // the same "no index" value the constructors set.
            mBoardingIndex = obj.getInt(BOARDING_DOCUMENT_INDEX_KEY);
            mBoardingPassMessage = JSONUtils.getStringValue(obj, BOARDING_DOCUMENT_MESSAGE_KEY);
            mBoardingSSR = JSONUtils.getStringValue(obj, BOARDING_DOCUMENT_SSR_KEY);
            mBoardingDisplayBarcode = obj.getBoolean(BOARDING_DOCUMENT_SHOW_BARCODE_KEY);
            mHasBoardingDocuments = obj.getBoolean(HAS_BOARDING_DOCUMENT_KEY);
            if (obj.has(IS_EXIT_SEAT_KEY))
            {
                mIsExitSeat = obj.getBoolean(IS_EXIT_SEAT_KEY);
            }
            else
            {
                mIsExitSeat = false;
            }
            if (obj.has(HAS_TSA_PRECHECK))
            {
                mHasTSAPreCheck = obj.getBoolean(HAS_TSA_PRECHECK);
            }
            else
            {
                mHasTSAPreCheck = false;
            }
        }

        public String getFirstName()
        {
            return mFirstName;
        }

        public String getLastName()
        {
            return mLastName;
        }

        public String getFullName()
        {
            return mFullName;
        }

        public String getPassengerId()
        {
            return mPassengerId;
        }

        public boolean isCheckedIn()
        {
            return mIsCheckedIn;
        }

        public String getSeatNumber()
        {
            return mSeatNumber;
        }

        public String getLoyaltyNumber()
        {
            return mLoyaltyNumber;
        }

        public String getLoyaltyProgram()
        {
            return mLoyaltyProgram;
        }

        public String getLoyaltyStatus()
        {
            return mLoyaltyStatus;
        }

        public String getLoyaltyDisplayFormat()
        {
            return mLoyaltyDisplayFormat;
        }

        public boolean hasBoardingDocs()
        {
            return mHasBoardingDocuments;
        }

        public String getCompareKey()
        {
            return mCompareKey;
        }

        public boolean isPassengerBoarded()
        {
            return mPassengerBoarded;
        }

        public boolean isExitSeat()
        {
            return mIsExitSeat;
        }

        public void setIsExitSeat(boolean isExitSeat)
        {
            this.mIsExitSeat = isExitSeat;
        }

        public boolean hasTSAPreCheck()
        {
            return mHasTSAPreCheck;
        }

        public void setHasTSAPreCheck(boolean hasTSAPreCheck)
        {
            this.mHasTSAPreCheck = hasTSAPreCheck;
        }

        public void setCheckedIn(boolean checkedIn)
        {
            // Sticky flag: once true it stays true, so a call with false after true leaves it
            // true.
            mIsCheckedIn = mIsCheckedIn || checkedIn;
        }

        public void setSeatNumber(String seatNumber)
        {
            // Trims surrounding spaces, so " 12A " is stored as "12A", and null becomes "" so the
            // seat predicates see it as unassigned.
            if (seatNumber != null)
            {
                this.mSeatNumber = seatNumber.trim();
            }
            else
            {
                this.mSeatNumber = "";
            }
        }

        public void setCompareKey(String compareKey)
        {
            this.mCompareKey = compareKey;
        }

        public JSONObject toJSON() throws JSONException
        {
            JSONObject obj = new JSONObject();

            // The id is written with plain put because the JSON constructor reads it back with
            // getString as a required key.
            obj.put(PASSENGER_KEY, mPassengerId);
            JSONUtils.putValue(obj, FIRST_NAME_KEY, mFirstName);
            JSONUtils.putValue(obj, LAST_NAME_KEY, mLastName);
            // The loyalty number is cached after passing through StringUtils.maskContent, so a
            // restore reads back whatever that method returns rather than the value held in
            // memory.
            JSONUtils.putValue(obj, LOYALTY_NUM_KEY, StringUtils.maskContent(mLoyaltyNumber));
            JSONUtils.putValue(obj, LOYALTY_STATUS_KEY, mLoyaltyStatus);
            JSONUtils.putValue(obj, LOYALTY_PROGRAM_KEY, mLoyaltyProgram);
            JSONUtils.putValue(obj, LOYALTY_DISPLAY_FORMAT, mLoyaltyDisplayFormat);
            JSONUtils.putValue(obj, SEAT_KEY, mSeatNumber);
            JSONUtils.putValue(obj, TICKET_KEY, mTicketNumber);
            JSONUtils.putValue(obj, CHECKED_IN_KEY, mIsCheckedIn);
            JSONUtils.putValue(obj, BOARDING_DOCUMENT_INDEX_KEY, mBoardingIndex);
            JSONUtils.putValue(obj, BOARDING_DOCUMENT_MESSAGE_KEY, mBoardingPassMessage);
            JSONUtils.putValue(obj, BOARDING_DOCUMENT_SSR_KEY, mBoardingSSR);
            JSONUtils.putValue(obj, BOARDING_DOCUMENT_SHOW_BARCODE_KEY, mBoardingDisplayBarcode);
            JSONUtils.putValue(obj, HAS_BOARDING_DOCUMENT_KEY, mHasBoardingDocuments);
            JSONUtils.putValue(obj, FULL_NAME_KEY, mFullName);
            JSONUtils.putValue(obj, IS_EXIT_SEAT_KEY, mIsExitSeat);
            JSONUtils.putValue(obj, HAS_TSA_PRECHECK, mHasTSAPreCheck);
            // Written with plain put; extractDataFromJSon reads it back with getString as a
            // required key.
            obj.put(COMPARE_KEY, mCompareKey);

            return obj;
        }
    }
}
