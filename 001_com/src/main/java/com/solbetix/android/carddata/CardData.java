/*
 * Defines the abstract card that belongs to an Entry and is stored as JSON holding a uuid, type,
 * schema version, configuration and data. fromJSON reads that envelope, rejects any version other
 * than the current one and hands the parts to the entry's createCardData to build the concrete
 * subclass, while the final toJSON writes the same keys from getType, getConfiguration and
 * getData. The departed, landed and canceled checks combine getStatus with the departure or
 * arrival endpoint dates, and mIsDataValid must be set before any of them is called. Cards sort by
 * scheduled GMT departure time. Two nested value types copy endpoint and airline details to and
 * from JSON, and airline details also to and from a Parcel.
 */
package com.solbetix.android.carddata;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.Airline;
import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CardData implements Comparable<CardData> {
	/**
	 * toJSON writes this value and fromJSON requires an exact match, so raising it makes every
	 * previously stored card fail to load with an IllegalStateException.
	 */
	private static final int CURRENT_DATA_VERSION = 1;
	private static final String UUID_KEY = "uuid";
	private static final String VERSION_KEY = "data_version";
	private static final String TYPE_KEY = "type";
	private static final String CONFIG_KEY = "config";
	private static final String DATA_KEY = "data";
	
	/**
	 * These type tags are returned by getType and stored under the type key, and fromJSON passes
	 * the stored tag on to the entry's createCardData.
	 */
	public static final String MERCHANDISE_TYPE = "merchandise";
    public static final String FLIGHT_TYPE = "flight";
    public static final String TRACKING_TYPE = "tracking";

	private final String mUUID;
	private final Entry<?> mParentEntry;
	
	protected static final String PUSH_TAGS_KEY = "pushTags";
	/**
	 * Starts empty, and getPushTags returns this same list rather than a copy, so changes made by
	 * callers show up in this object.
	 */
	protected List<String> mPushTags = new ArrayList<String>();
	
	/**
	 * Stays false until a subclass sets it, and while it is false hasFlightDeparted,
	 * isFlightCanceled and hasFlightLanded throw IllegalStateException.
	 */
	protected boolean mIsDataValid;
	
	/**
	 * Creates a new CardData object with a freshly generated UUID.
	 * 
	 * @param parentEntry
	 *            Entry to which this CardData belongs.
	 */
	public CardData(Entry<?> parentEntry) {
		mParentEntry = parentEntry;
		// A random UUID string, while the deserializing constructor keeps the stored one so a
		// card's identity survives a save and load.
		mUUID = UUID.randomUUID().toString();
	}

	/**
	 * Creates a new CardData object from serialized data.
	 * 
	 * @param parentEntry
	 *            Parent entry.
	 * @param uuid
	 *            Stored identifier of this object.
	 * @param configObj
	 *            Stored configuration.
	 * @throws JSONException
	 *             Bad type
	 */
	public CardData(Entry<?> parentEntry, String uuid, JSONObject configObj) throws JSONException {
		// configObj is not read here, so subclasses that need stored configuration must parse it
		// themselves.
		mParentEntry = parentEntry;
		mUUID = uuid;
	}

	/**
	 * Every key is read with a throwing getter, so a missing uuid, type, data_version, config or
	 * data entry raises JSONException before the version is checked, and only after that does a
	 * version mismatch raise IllegalStateException.
	 */
	public static <CardDataT extends CardData> CardDataT fromJSON(Entry<CardDataT> entry, JSONObject dataObject) throws JSONException {
		String uuid = dataObject.getString(UUID_KEY);
		String type = dataObject.getString(TYPE_KEY);
		int version = dataObject.getInt(VERSION_KEY);
		
		JSONObject configuration = dataObject.getJSONObject(CONFIG_KEY);
		JSONObject data = dataObject.getJSONObject(DATA_KEY);
		if (version != CURRENT_DATA_VERSION) {
			throw new IllegalStateException("Schema has changed!");
		}
		
		// The entry builds the concrete subclass and receives the raw configuration and data
		// objects.
		CardDataT cardData = entry.createCardData(uuid, type, configuration, data);
		return cardData;
	}
	
	public String getUUID() {
		return mUUID;
	}
	
	public Entry<?> getParentEntry() {
		return mParentEntry;
	}
	
	/**
	 * Indicates whether this CardData can be used to extract meaningful data.
	 * 
	 * @return True if this object contains meaningful data.
	 */
	public boolean hasData() {
		// MerchandiseCardData does not override this, so it reports true.
		return true;
	}
	
	public abstract FlightEndPointInfo getDepartureInfo();
	public abstract FlightEndPointInfo getArrivalInfo();
	
	public abstract String getEmailSummary();
	public abstract String getStatus();
	public abstract boolean isDayOfFlight();
	public abstract boolean showPriorityList();
	public abstract AlertData getAlertData();

    public abstract AirlineFlightInfo getOperatedByInfo();
    public abstract AirlineFlightInfo getMarketedByInfo();
    public abstract AirlineFlightInfo getDisplayAirlineInfo();

	public boolean hasFlightDeparted() {
		if (!mIsDataValid) {
			throw new IllegalStateException("PopulateFields has not been called");
		}

		// An inflight status, compared without regard to case, counts as departed even when no
		// dates are set, while a null or empty status falls through to the date checks.
		if (getStatus() != null && getStatus().length() > 0 && getStatus().equalsIgnoreCase(FlightStatus.STATUS_INFLIGHT)) {
			return true;
		}

		// Without that status, departure needs both a best GMT departure time and an actual local
		// departure time, and a best time alone returns false.
		final AlaskaDate gmtDate = getDepartureInfo().flightBestDateGMT;
		if (gmtDate == null) {
			return false;
		}

		if (getDepartureInfo().flightActualDate == null) {
			return false;
		}

		return true;
	}

	public boolean isFlightCanceled() {
		if (!mIsDataValid) {
			throw new IllegalStateException("PopulateFields has not been called");
		}

		// Only the status string decides cancellation, and endpoint dates are not consulted.
		return getStatus() != null && getStatus().length() > 0 && getStatus().equalsIgnoreCase(FlightStatus.STATUS_CANCELED);

	}

	public boolean hasFlightLanded() {
		if (!mIsDataValid) {
			throw new IllegalStateException("PopulateFields has not been called");
		}

		// Mirrors hasFlightDeparted for the arrival end: a completed status wins, and otherwise
		// the best GMT and actual local arrival times must both be set.
		if (getStatus() != null && getStatus().length() > 0 && getStatus().equalsIgnoreCase(FlightStatus.STATUS_COMPLETED)) {
			return true;
		}

		final AlaskaDate gmtDate = getArrivalInfo().flightBestDateGMT;
		if (gmtDate == null) {
			return false;
		}

		if (getArrivalInfo().flightActualDate == null) {
			return false;
		}

		return true;
	}
	
	/**
	 * @return A serialized version of this object.
	 * @throws JSONException
	 *             Bad argument.
	 */
	public final JSONObject toJSON() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		jsonObject.put(UUID_KEY, getUUID());
		jsonObject.put(TYPE_KEY, getType());
		jsonObject.put(VERSION_KEY, CURRENT_DATA_VERSION);
		
		JSONObject configObj = getConfiguration();
		jsonObject.put(CONFIG_KEY, configObj);
		
		JSONObject dataObj = getData();
		jsonObject.put(DATA_KEY, dataObj);
		
		return jsonObject;
	}
	
	protected abstract String getType();
	protected abstract JSONObject getConfiguration() throws JSONException;
	protected abstract JSONObject getData() throws JSONException;
	
	/**
	 * Maps the sign of the millisecond difference to -1, 0 or 1 instead of casting the long,
	 * because a gap longer than about 24.8 days exceeds int range. Example: a card departing 90
	 * minutes earlier gives a diff of -5,400,000 and returns -1.
	 */
	@Override
	public int compareTo(CardData compareTo) {
		// we want to order from nearest date to furthest date
		// so compare the departure
		long diff = getDepartureInfo().flightScheduledDateGMT.getDate().getTime() - compareTo.getDepartureInfo().flightScheduledDateGMT.getDate().getTime();
		
		if (diff > 0) {
			return 1;
		}
		else if (diff < 0) {
			return -1;
		}
		else {
			return 0;
		}
	}
	
	/**
	 * Snapshot of one end of a flight that keeps local and GMT times side by side. The airport
	 * strings are fixed at construction, while the dates and gate are public and can be changed.
	 */
	public static class FlightEndPointInfo {
		private static final String LOCATION_KEY = "location";
		private static final String CODE_KEY = "code";
		private static final String AIRPORT_NAME_KEY = "airport_name";
		private static final String GATE_KEY = "gate";
		private static final String SCHEDULED_DATE_KEY = "scheduled_date";
		private static final String ESTIMATED_DATE_KEY = "estimated_date";
		private static final String ACTUAL_DATE_KEY = "actual_date";
		private static final String BEST_DATE_KEY = "best_date";
		private static final String BEST_DATE_GMT_KEY = "best_date_gmt";
		private static final String SCHEDULED_DATE_GMT_KEY = "scheduled_date_gmt";
		
		public final String airportLocation;
		public final String airportCode;
		public final String airportName;
		public AlaskaDate flightScheduledDateGMT;
		public AlaskaDate flightScheduledDate;
		public AlaskaDate flightEstimatedDate;
		public AlaskaDate flightActualDate;
		public AlaskaDate flightBestDate;
		public AlaskaDate flightBestDateGMT;
		public String flightGate;
		
		/**
		 * Calls getAirport twice, so the endpoint passed in must have an airport.
		 */
		public FlightEndPointInfo(FlightEndPoint endPoint) {
			airportLocation = endPoint.getAirport().getLocation();
			airportCode = endPoint.getAirportCode();
			airportName = endPoint.getAirport().getName();
			
			flightScheduledDate = endPoint.getScheduledTimeLocal();
			flightScheduledDateGMT = endPoint.getScheduledTimeGmt();
			flightEstimatedDate = endPoint.getEstimatedTimeLocal();
			flightActualDate = endPoint.getActualTimeLocal();
			flightBestDate = endPoint.getBestTimeLocal();
			flightBestDateGMT = endPoint.getBestTimeGmt();
			flightGate = endPoint.getGate();
		}
		
		/**
		 * Placeholder with empty airport strings and only the scheduled GMT time, so every other
		 * date and the gate stay null and the status checks see no actual time.
		 */
		public FlightEndPointInfo(AlaskaDate scheduledTimeGmt) {
			airportLocation = "";
			airportCode = "";
			airportName = "";						

			flightScheduledDateGMT = scheduledTimeGmt;
		}

		/**
		 * Location and code are required and throw JSONException when missing, while the gate and
		 * dates are read through the JSONUtils helpers.
		 */
		public FlightEndPointInfo(JSONObject localizedObject) throws JSONException {
			airportLocation = localizedObject.getString(LOCATION_KEY);			
			airportCode = localizedObject.getString(CODE_KEY);

			// without a stored airport name, derive it from the location text
			if (localizedObject.has(AIRPORT_NAME_KEY)) {
				airportName = localizedObject.getString(AIRPORT_NAME_KEY);			
			}
			else if (airportLocation != null && airportLocation.contains("(")) {
				// Example: "Portland, OR (PDX-Portland Intl)" gives "Portland Intl", the text
				// between the first hyphen after the opening parenthesis and the first closing parenthesis.
				airportName = airportLocation.substring(airportLocation.indexOf("-", airportLocation.indexOf("("))+1, airportLocation.indexOf(")"));
			}
			else {
				// With no parenthesis, the whole location text is used as the name.
				airportName = airportLocation;
			}
			
			flightGate = JSONUtils.getStringValue(localizedObject, GATE_KEY);
			
			flightScheduledDate = AlaskaDate.fromJSONArray(JSONUtils.getArrayValue(localizedObject, SCHEDULED_DATE_KEY));
			flightEstimatedDate = AlaskaDate.fromJSONArray(JSONUtils.getArrayValue(localizedObject, ESTIMATED_DATE_KEY));
			flightActualDate = AlaskaDate.fromJSONArray(JSONUtils.getArrayValue(localizedObject, ACTUAL_DATE_KEY));
			flightBestDate = AlaskaDate.fromJSONArray(JSONUtils.getArrayValue(localizedObject, BEST_DATE_KEY));
			flightBestDateGMT = AlaskaDate.fromJSONArray(JSONUtils.getArrayValue(localizedObject, BEST_DATE_GMT_KEY));

			flightScheduledDateGMT = AlaskaDate.fromJSONArray(JSONUtils.getArrayValue(localizedObject, SCHEDULED_DATE_GMT_KEY));
			if(flightScheduledDateGMT == null) {
				// fall back to the best GMT date when no scheduled GMT date is stored
				flightScheduledDateGMT = flightBestDateGMT;
			}
		}
		
		/**
		 * Writes every field, including a derived airport name and a scheduled GMT time filled by
		 * the fallback, so a reload takes the stored-name branch and keeps the same values.
		 */
		public JSONObject toJSON() throws JSONException {
			JSONObject localizedObject = new JSONObject();
			
			JSONUtils.putValue(localizedObject, LOCATION_KEY, airportLocation);			
			JSONUtils.putValue(localizedObject, CODE_KEY, airportCode);			
			JSONUtils.putValue(localizedObject, AIRPORT_NAME_KEY, airportName);
			
			JSONUtils.putValue(localizedObject, GATE_KEY, flightGate);
			JSONUtils.putAlaskaDateValue(localizedObject, SCHEDULED_DATE_KEY, flightScheduledDate);
			JSONUtils.putAlaskaDateValue(localizedObject, SCHEDULED_DATE_GMT_KEY, flightScheduledDateGMT);
			JSONUtils.putAlaskaDateValue(localizedObject, ESTIMATED_DATE_KEY, flightEstimatedDate);
			JSONUtils.putAlaskaDateValue(localizedObject, ACTUAL_DATE_KEY, flightActualDate);
			JSONUtils.putAlaskaDateValue(localizedObject, BEST_DATE_KEY, flightBestDate);
			JSONUtils.putAlaskaDateValue(localizedObject, BEST_DATE_GMT_KEY, flightBestDateGMT);
			
			return localizedObject;
		}

		
		/**
		 * The Airport receives only the code and location, so airportName is not carried over, and
		 * flightBestDateGMT fills two of the time arguments.
		 */
		public FlightEndPoint convert() {
			return new FlightEndPoint(new Airport(airportCode, airportLocation), flightBestDateGMT, flightActualDate,	flightBestDateGMT, flightEstimatedDate, flightScheduledDateGMT, flightScheduledDate, flightGate);
		}
	}

	/**
	 * Holds an airline's name, code and flight number, which can be moved as JSON or through an
	 * Android Parcel.
	 */
	public static class AirlineFlightInfo implements Parcelable{
		private static final String CODE_KEY = "code";
		private static final String NUM_KEY = "number";
		private static final String NAME_KEY = "name";

		public final String airlineName;
        public final String airlineCode;
        public final String flightNumber;

        public AirlineFlightInfo(String airlineName, String airlineCode, String flightNum) {
        	this.airlineName = airlineName;
            this.airlineCode = airlineCode;
            this.flightNumber = flightNum;
        }

        public AirlineFlightInfo(AirlineFlight airlineFlight) {
        	this.airlineName = airlineFlight.getName();
            this.airlineCode = airlineFlight.getCode();
            this.flightNumber = airlineFlight.getFlightNumber();
		}

		/**
		 * All three keys are required, and any missing one throws JSONException.
		 */
		public AirlineFlightInfo(JSONObject jsonObject) throws JSONException {
			airlineName = jsonObject.getString(NAME_KEY);
			airlineCode = jsonObject.getString(CODE_KEY);
			flightNumber = jsonObject.getString(NUM_KEY);
		}
		
		/**
		 * Reads in the order that writeToParcel writes, which is name, then code, then number, so
		 * changing one order without the other swaps the fields.
		 */
		public AirlineFlightInfo(Parcel in) {
			airlineName = in.readString();
			airlineCode = in.readString();
			flightNumber = in.readString();
		}

		public JSONObject toJSON() throws JSONException {
			JSONObject localizedObject = new JSONObject();
			
			localizedObject.put(NAME_KEY, airlineName);
			localizedObject.put(CODE_KEY, airlineCode);
			localizedObject.put(NUM_KEY, flightNumber);
			
			return localizedObject;
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(airlineName);
			out.writeString(airlineCode);
			out.writeString(flightNumber);
		}

	    /**
	     * The Parcelable contract needs this so Android can rebuild single instances and arrays
	     * from a Parcel.
	     */
	    public static final Parcelable.Creator<AirlineFlightInfo> CREATOR
        = new Parcelable.Creator<AirlineFlightInfo>() {
			@Override
			public AirlineFlightInfo createFromParcel(Parcel in) {
				return new AirlineFlightInfo(in);
			}
	
			@Override
			public AirlineFlightInfo[] newArray(int size) {
				return new AirlineFlightInfo[size];
			}
	    };
	    
		/**
		 * Airline takes the code before the name, which is the reverse of this class's own
		 * three-string constructor.
		 */
		public AirlineFlight convert() {
			return new AirlineFlight(new Airline(airlineCode, airlineName), flightNumber);
		}
		
	}

	public List<String> getPushTags() {
		return mPushTags;
	}
}
