/*
 * Holds one trip entry: its cards, a user name and note, update state and the next time a
 * background wakeup should refresh it. Subclasses supply the type, the config and data objects and
 * the network refresh, while update() wraps the refresh with wakeup scheduling, cache control and
 * change notification. Entries round-trip through toJSON() and the JSONObject constructor, with
 * fromJSON() choosing the subclass from the stored type string. Wakeup times are epoch
 * milliseconds, and Long.MAX_VALUE means no wakeup is wanted.
 */
package com.solbetix.android.entry;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.AlaskaIOException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Entry<CardDataT extends CardData> implements Comparable<Entry<?>> {

	private final static String TAG = "Entry";
	
	private static final boolean LOCAL_LOGD = false;
	
	protected final static String CONFIG_KEY = "config";
	protected final static String DATA_KEY = "data";

	// JSON keys
	private static final String UUID_KEY = "uuid";
	private final static String TYPE_KEY = "type";
	private final static String LAST_UPDATE_KEY = "last_update";
	private static final String WAKEUP_TIME_KEY = "wakeuptrigger";
	private static final String WAKEUP_TIME_CHANGED_KEY = "wakeuptrigger_changed";
	private static final String CARDS_KEY = "cards";
	private static final String NOTE_KEY = "note";
	private static final String NAME_KEY = "name";
	
	// Entry Types
	public static final String TRACKING_TYPE = "tracking";
	public static final String RESERVATION_TYPE = "reservation";
    public static final String MERCHANDISE_TYPE = "merchandise";
	
	private final String mUUID;
	private String mName;
	protected List<CardDataT> mCardDatas = new ArrayList<CardDataT>();
	
	private Note mNote;

	/**
	 * Set by update() when doUpdate throws and cleared by the next successful update.
	 */
	private SolbeTixException mUpdateError;  // non-null if an exception occurred during an update.
	protected Date mLastUpdated;
	/**
	 * Starts at Long.MAX_VALUE, meaning no wakeup, until updateWakeupTriggerTimes finds an active
	 * flight.
	 */
	protected long mWakeUpTriggerTime = Long.MAX_VALUE;
	protected boolean mWakeupTimeChanged =false;
	private boolean needsImmediateUpdate = false;

    /**
     * Forces the next update() to bypass the cache whatever the caller passes; it is set after an
     * AlaskaIOException or by setIgnoreCache.
     */
    private boolean mIgnoreCacheNextUpdate = false;

    public Entry() {
    	mUUID = UUID.randomUUID().toString();
    }

    /**
     * Rebuilds the base fields only; subclasses call loadCards after their own fields are ready.
     * Missing uuid, last_update, wakeup or wakeup-changed keys make getString, getLong or
     * getBoolean throw JSONException.
     */
    public Entry(JSONObject entryObj) throws JSONException {
        mUUID = entryObj.getString(UUID_KEY);

        // isNull is true for both a missing key and an explicit JSON null, which matches toJSON,
        // where putting a null name drops the key.
        mName = entryObj.isNull(NAME_KEY) ? null : entryObj.getString(NAME_KEY);

        mLastUpdated =  new Date(entryObj.getLong(LAST_UPDATE_KEY));
        mWakeupTimeChanged = entryObj.getBoolean(WAKEUP_TIME_CHANGED_KEY);
        mWakeUpTriggerTime = entryObj.getLong(WAKEUP_TIME_KEY);

        if (entryObj.has(NOTE_KEY)) {
            mNote = new Note(entryObj.getJSONObject(NOTE_KEY));
        }
    }

    /**
     * Only tracking and reservation types are matched, case-insensitively; any other type string,
     * including MERCHANDISE_TYPE, yields null.
     */
    public static Entry<?> fromJSON(JSONObject entryObj) throws JSONException {
        Entry<?> entry = null;

        String type = entryObj.getString(TYPE_KEY);
        if (type.equalsIgnoreCase(TRACKING_TYPE)) {
            entry = new TrackingEntry(entryObj);
        } else if (type.equalsIgnoreCase(RESERVATION_TYPE)) {
            entry = new ReservationEntry(entryObj);
        }

        return entry;
    }

    protected void loadCards(JSONObject entryObj) throws JSONException {
        JSONArray carddatas = entryObj.getJSONArray(CARDS_KEY);

        for (int i = 0; i < carddatas.length(); i++) {
            JSONObject cardObj = carddatas.getJSONObject(i);
            // The card type is checked only by this unchecked cast to the subclass's card type.
            mCardDatas.add((CardDataT) CardData.fromJSON(this, cardObj));
        }
    }

    public String getName() {
        return mName;
    }

    public boolean needsImmediateUpdate() {
        return needsImmediateUpdate;
    }

    public void setNeedsImmediateUpdate(boolean needsImmediateUpdate) {
        this.needsImmediateUpdate = needsImmediateUpdate;
    }

    /**
     * Notification happens unless both the old and the new note are null, so clearing an absent
     * note is a no-op.
     */
    public void setNote(Note note) {
        if (mNote != null || note != null) {
            mNote = note;
            AlaskaApplication.getInstance().getCardFlowManager().notifyEntryChanged(this);
        }
    }

    public Note getNote() {
        return mNote;
    }

    // Set trip name to a specific format.
    protected String getVersion1TripNameFormat(AlaskaDate startDate, AlaskaDate endDate){
        return formatDefaultTripName(startDate, endDate, "MM/dd/yy");
    }

    /**
     * Only the day of month is compared, so a start and end on the 5th of different months yield
     * just the start date, e.g. "03/05/24".
     */
    protected String formatDefaultTripName(AlaskaDate startDate, AlaskaDate endDate, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String name = formatter.format(startDate.getDate());

        if (endDate != null && startDate.getDayOfMonth() != endDate.getDayOfMonth()) {
            name = String.format("%s - %s", formatter.format(startDate.getDate()), formatter.format(endDate.getDate()));
        }

        return name;
    }

	public String getUUID() {
		return mUUID;
	}

	public void setName(String name) {
        // An empty name is stored as null so it serializes as an absent key; a null argument
        // throws NullPointerException on length().
        mName = name.length() > 0 ? name : null;
        CardFlowManager.getInstance().notifyEntryChanged(this);
	}

    public SolbeTixException getUpdateError() {
        return mUpdateError;
    }

    /**
     * Should the user be asked for confirmation before deleting this entry?
     */
    public boolean needsConfirmationOnDelete() {
        return false;
    }

    /**
     * Requires at least one card, since get(last) on an empty list throws. The cutoff is the last
     * card's best departure time plus two days (172,800,000 ms), replaced by its best arrival time
     * plus one day when an arrival time exists; e.g. arrival at noon Monday makes the entry
     * retirable after noon Tuesday.
     */
    public boolean canBeRetired() {
    	int last = getCardDatas().size()-1;
    	long currentGMT = System.currentTimeMillis();
    	long retireTimeDeparture = getCardDatas().get(last).getDepartureInfo().flightBestDateGMT.getDate().getTime()+(2*86400000); //2 days
        if (getCardDatas().get(last).getArrivalInfo().flightBestDateGMT != null) {
        	retireTimeDeparture = getCardDatas().get(last).getArrivalInfo().flightBestDateGMT.getDate().getTime()+(86400000); //1day
        }


        return (currentGMT > retireTimeDeparture);
    }

	public Date getLastUpdatedTime() {
		return mLastUpdated;
	}

	public final long getWakeupTriggerTime() {
		return mWakeUpTriggerTime;
	}

	public final boolean hasWakeupTriggerTimeChanged() {
		return mWakeupTimeChanged ;
	}
	
	public boolean wakeupOnError(Exception e) {
		return true;
	}

	public String getLastUpdatedTimeString() {
		String lastUpdateStr = null;
		if (mLastUpdated != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy h:mm a");
            lastUpdateStr = sdf.format(mLastUpdated);
		}
		return lastUpdateStr;
	}

    /**
     * Called when an update should ignore caching for its next update only.
     */
    public synchronized void setIgnoreCache(boolean ignoreCache) {
        mIgnoreCacheNextUpdate = ignoreCache;
    }

    /**
     * Is this entry also present on the My Trips page (IOW, is it one that a user would be able to add)?
     */
    public boolean isSyncedFromMyTrips() {
        return false;
    }

    public List<CardDataT> getCardDatas() {
    	return mCardDatas;
    }

	public String getFirstCardUUID() {
		// Return the first card ID.
		if (mCardDatas.size() > 0) {
			return mCardDatas.get(0).getUUID();
		} else {
			// No cards
			return "";
		}
	}

	public CardData findCardData(String cardUUID) {
		for (CardData cardData : mCardDatas) {
			if (cardData.getUUID().equals(cardUUID)) {
				return cardData;
			}
		}

		return null;
	}

	public abstract String getType();

	public String getEmailSummary() {
		StringBuilder sb = new StringBuilder();

		for (CardDataT cardData : mCardDatas) {
			sb.append(cardData.getEmailSummary());
			sb.append("\n");
		}

        return sb.toString();
	}

	/**
	 * Takes the earliest trigger over all cards, so the busiest flight sets the schedule; with no
	 * cards the result stays Long.MAX_VALUE. The changed flag lets callers reschedule only when
	 * the minimum actually moved.
	 */
	protected void updateWakeupTriggerTimes() {
		long wakeupTrigger = Long.MAX_VALUE;

		for (CardDataT cardData : getCardDatas()) {
			wakeupTrigger = Math.min(getWakeupTriggerTimeForFlight(
					cardData.getDepartureInfo(),
					cardData.getArrivalInfo(),
					cardData.getStatus()),
					wakeupTrigger);
		}
		mWakeupTimeChanged = mWakeUpTriggerTime != wakeupTrigger;
		if (mWakeupTimeChanged) {
            mWakeUpTriggerTime = wakeupTrigger;
        }
	}

	private void resetWakeupTriggerTimes() {
		mWakeupTimeChanged = false;
		mWakeUpTriggerTime = Long.MAX_VALUE;
	}

	/**
	 * Synchronized, so the cache flag and error state change atomically with the refresh.
	 */
	public synchronized void update(boolean useCache) throws SolbeTixException {
		try {
            if (mIgnoreCacheNextUpdate) {
                useCache = false;
            }

            boolean isNewData = doUpdate(useCache);
            updateWakeupTriggerTimes();

            // The ignore-cache flag is cleared only after a successful refresh, so a failed
            // no-cache attempt retries without the cache again.
            mIgnoreCacheNextUpdate = false;
            mUpdateError = null;

            if (isNewData) {
                // The timestamp and notification happen only when doUpdate reports new data.
                mLastUpdated = Calendar.getInstance().getTime();
                CardFlowManager.getInstance().notifyEntryChanged(this);
            }
        } catch (SolbeTixException ae) {
	        mUpdateError = ae;

            // Subclasses decide through wakeupOnError whether to keep polling after a failure or
            // stop by resetting to Long.MAX_VALUE.
            if (wakeupOnError(ae)) {
                updateWakeupTriggerTimes();
            } else {
                resetWakeupTriggerTimes();
            }

	        // After an I/O error, skip the cache on the next update.
	        if(mUpdateError instanceof AlaskaIOException){
	        	mIgnoreCacheNextUpdate = true;
	        }
	        
            // Listeners are notified before rethrowing so the UI can show mUpdateError.
            CardFlowManager.getInstance().notifyEntryChanged(this);
            throw ae;
        }
	}

    protected abstract boolean doUpdate(boolean useCache) throws SolbeTixException;

	/**
	 * Get a JSON representation of this object. <b>Careful!</b> This method
	 * calls the template methods getType(), getConfiguration(), and getData(),
	 * so be certain that your implementations of them work <b>before</b> calling it.
	 */
	public final JSONObject toJSON() throws JSONException {
		JSONArray cardsArray  = new JSONArray();
		
		for (CardDataT cardData : mCardDatas) {
			cardsArray.put(cardData.toJSON());
		}
		
		JSONObject obj = new JSONObject();
		obj.put(UUID_KEY, getUUID());
        obj.put(NAME_KEY, mName);
		obj.put(TYPE_KEY, getType());
		obj.put(LAST_UPDATE_KEY, getLastUpdatedTime().getTime());
		obj.put(WAKEUP_TIME_CHANGED_KEY, hasWakeupTriggerTimeChanged());
		obj.put(WAKEUP_TIME_KEY, getWakeupTriggerTime());
        obj.put(CONFIG_KEY, getConfiguration());
        obj.put(DATA_KEY, getData());
		obj.put(CARDS_KEY, cardsArray);
        // Putting null removes the key, which is why the constructor tests has(NOTE_KEY) rather
        // than isNull.
        obj.put(NOTE_KEY, mNote != null ? mNote.toJSON() : null);
		return obj;
	}
	

	protected abstract JSONObject getConfiguration() throws JSONException;
	protected abstract JSONObject getData() throws JSONException;
	
	public abstract CardDataT createCardData(String uuid, String type, JSONObject config, JSONObject data) throws JSONException;
	
	/**
	 * Returns Long.MAX_VALUE when arrival data is missing or the status is canceled or completed;
	 * a null or empty status counts as not available and so stays active. Otherwise it is now plus
	 * an interval: 5 minutes after departure or within 4 hours of it, and 10 minutes otherwise.
	 * E.g. departure at 18:00 and now 15:00 gives 15:05. dep.flightBestDateGMT is assumed non-null
	 * once the arrival date is.
	 */
	protected static long getWakeupTriggerTimeForFlight(
			CardData.FlightEndPointInfo dep,
			CardData.FlightEndPointInfo arr,
			String flightStatus) {
		long currentGMT = System.currentTimeMillis();
		long wakeupTrigger = Long.MAX_VALUE;
		long HOUR = 3600000;
		long MINUTE = 60000;
		long FIVE_MINUTES = 5*MINUTE;
		//check to see if arrival data is available
		if (dep != null && arr != null && arr.flightBestDateGMT != null) {
		    long departGMT = dep.flightBestDateGMT.getDate().getTime();
			if ((flightStatus == null) || (flightStatus.length() == 0)) {
				flightStatus = FlightStatus.STATUS_NOT_AVAILABLE;
			}
			// the flight is active and hasnt landed yet
			if (!flightStatus.equalsIgnoreCase(FlightStatus.STATUS_CANCELED)
					&& !flightStatus.equalsIgnoreCase(FlightStatus.STATUS_COMPLETED)) {
				wakeupTrigger = currentGMT;
				if (currentGMT >= departGMT) {
					//just update after departure and keep it pretty frequent
					wakeupTrigger += FIVE_MINUTES;
				} else if (currentGMT >= (departGMT - (4*HOUR))) {
					//within 4 hours of departure
					wakeupTrigger += FIVE_MINUTES;
				} else if (currentGMT >= (departGMT - (24*HOUR))) {
					//within 24 hours of departure
					wakeupTrigger += (2 * FIVE_MINUTES);
				} else {
					wakeupTrigger += 10*MINUTE;
					//more than 24 hours before departure
				}
			}
		}
		return wakeupTrigger;
	}
	
    public List<String> getEnabledPushTags() {
        ArrayList<String> allCardTags = new ArrayList<String>();

        final String FLIGHT = "FLIGHT";
        final String CONNECT = "CONNECT";
        final String CHECKIN = "CHECKIN";
		final String DEPART = "DEPART";

		// All three preferences default to true, so tags are included until the user turns a
		// category off.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());

        boolean isPushConnectingEnabled = sharedPref.getBoolean("notification_connecting_key", true);
        boolean isPushCheckinEnabled = sharedPref.getBoolean("notification_checkin_update_key", true);
        boolean isPushFlightEnabled = sharedPref.getBoolean("notification_flight_update_key", true);

        for (CardDataT cd : mCardDatas) {
            List<String> cardTags = cd.getPushTags();
            for (int x = 0; x < cardTags.size(); x++) {
                String singleTag = cardTags.get(x);
                // Branches are exclusive, so each tag is added at most once even if it contains
                // several keywords; a tag with both FLIGHT and CHECKIN falls to the check-in test
                // only when flight updates are disabled.
                if (isPushFlightEnabled && (singleTag.contains(FLIGHT) || singleTag.contains(DEPART))) {
                    allCardTags.add(singleTag);
                } else if (isPushCheckinEnabled && singleTag.contains(CHECKIN)) {
                    allCardTags.add(singleTag);
                } else if (isPushConnectingEnabled && singleTag.contains(CONNECT)) {
                    allCardTags.add(singleTag);
                }
            }
        }

        return allCardTags;
    }

    public List<String> getAllPushTags() {
        ArrayList<String> allCardTags = new ArrayList<String>();

        for (CardDataT cd : mCardDatas) {
            allCardTags.addAll(cd.getPushTags());
        }

        return allCardTags;
    }

    public List<String> getPushTagsByType(String tagType){
        ArrayList<String> allCardTags = new ArrayList<String>();

        for (CardDataT cd : mCardDatas) {
            List<String> cardTags = cd.getPushTags();
            for (int x = 0; x < cardTags.size(); x++) {
                String singleTag = cardTags.get(x);
                // Matching is by substring, so a tagType of "FLIGHT" also matches any longer tag
                // containing it.
                if (singleTag.contains(tagType)) {
                    allCardTags.add(singleTag);
                }
            }
        }

        return allCardTags;
    }
    

	public String toString() {
    	return String.format("Entry: %s", getUUID());
    }
    
    /**
     * Holds user text and a list of photo strings; photo slots may be null and are stored as JSON
     * null to keep their positions.
     */
    public static class Note {
        private static final String PHOTOS_KEY = "photos";
        private static final String TEXT_KEY = "text";
        private String mText;
        private String[] mPhotos;

        public Note() {
            mPhotos = new String[0];
        }

        /**
         * photos must be non-null for toJSON, which iterates it directly.
         */
        public Note(String text, String[] photos) {
            mText = text;
            mPhotos = photos;
        }

        public Note(JSONObject obj) throws JSONException {
            // Sets an empty photo array first, though it is replaced below once the JSON array is
            // read.
            this();

            mText = obj.getString(TEXT_KEY);
            JSONArray photosArray = obj.getJSONArray(PHOTOS_KEY);
            mPhotos = new String[photosArray.length()];

            for (int x = 0; x < photosArray.length(); x++) {
                mPhotos[x] = photosArray.isNull(x) ? null : photosArray.getString(x);
            }
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String[] getPhotos() {
            return mPhotos;
        }

        public void setPhotos(String[] photos) {
            mPhotos = photos;
        }

        public JSONObject toJSON() throws JSONException {
            JSONArray photosArray = new JSONArray();
            for (String photo : mPhotos) {
                photosArray.put(photo == null ? JSONObject.NULL : photo);
            }

            JSONObject obj = new JSONObject();
            obj.put(TEXT_KEY, mText);
            obj.put(PHOTOS_KEY, photosArray);
            return obj;
        }
    }

	@Override
	public int compareTo(Entry<?> e) {
		// Orders entries by the first card's scheduled departure; both entries need at least one
		// card with a scheduled date.
		long time1 = getCardDatas().get(0).getDepartureInfo().flightScheduledDateGMT.getDate().getTime();
		long time2 = e.getCardDatas().get(0).getDepartureInfo().flightScheduledDateGMT.getDate().getTime();
		
		// Return -1, 0 or 1 and not the difference of time1 and time2 since time2 - time1 
		// returns a long, which then gets typecast to an integer and can produce errors.
		return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
	}
}
