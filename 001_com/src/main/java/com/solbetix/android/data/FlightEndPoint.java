package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.checkin.CheckInAvailableFlightTravelInfo;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one end of a flight: its airport, its gate, and actual, estimated and scheduled times,
 * each in both GMT and airport-local form. Any time may be null.
 */
public class FlightEndPoint implements IJsonFieldNames, Parcelable {
	private Airport airport;
	private AlaskaDate actualTimeGmt;
	private AlaskaDate actualTimeLocal;
	private AlaskaDate estimatedTimeGmt;
	private AlaskaDate estimatedTimeLocal;
	private AlaskaDate scheduledTimeGmt;
	private AlaskaDate scheduledTimeLocal;
	private String gate;
	
	/**
	 * The Parcelable contract requires a static field named CREATOR; unparceling goes through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<FlightEndPoint> CREATOR = new Parcelable.Creator<FlightEndPoint>() {
		public FlightEndPoint createFromParcel(Parcel p) {
			return new FlightEndPoint(p);
		}
		
		public FlightEndPoint[] newArray(int size) {
			return new FlightEndPoint[size];
		}
	};
	
	/**
	 * Default constructor
	 */
	public FlightEndPoint() {
		
	}
	
	/**
	 * Constructs a FlightEndPoint based on given parameters
	 * @param airport the airport information
	 * @param actualTimeGmt the actual date in gmt
	 * @param actualTimeLocal the actual date in airport local
	 * @param estimatedTimeGmt the estimated date in gmt
	 * @param estimatedTimeLocal the estimated date in airport local
	 * @param scheduledTimeGmt the scheduled date in gmt
	 * @param scheduledTimeLocal the scheduled date in airport local
	 * @param gate the gate info
	 */
	public FlightEndPoint(Airport airport, AlaskaDate actualTimeGmt, AlaskaDate actualTimeLocal, 
 AlaskaDate estimatedTimeGmt, AlaskaDate estimatedTimeLocal, AlaskaDate scheduledTimeGmt, 
			AlaskaDate scheduledTimeLocal, String gate) {
		this.airport = airport;
		this.actualTimeGmt = actualTimeGmt;
		this.actualTimeLocal = actualTimeLocal;
		this.estimatedTimeGmt = estimatedTimeGmt;
		this.estimatedTimeLocal = estimatedTimeLocal;
		this.scheduledTimeGmt = scheduledTimeGmt;
		this.scheduledTimeLocal = scheduledTimeLocal;
		this.gate = gate;
	}
	
	/**
	 * Constructs a FlightEndPoint from a JSONObject
	 * @param flightPointJson the JSONObject that contains information about a FlightEndPoint
	 * @throws JSONException thrown if unable to parse from flightPointJson
	 * @throws ParseException thrown if unable to properly parse dates from flightPointJson
	 */
	public FlightEndPoint(JSONObject flightPointJson) throws JSONException, ParseException {
		this();
		// Airport is mandatory. getJSONObject throws JSONException when the key is missing, so the
		// whole endpoint fails to parse rather than being built without an airport.
		JSONObject airportJSON = flightPointJson.getJSONObject("Airport");
		airport = new Airport(airportJSON);	
		
		
		// Gate is optional..so only try and parse if exists
		if(flightPointJson.has("Gate")) {
			// When Gate is absent, gate stays null, so getGate may return null for parsed
			// endpoints.
			gate = flightPointJson.getString("Gate");
		}
		// GMT fields use a pattern whose quoted 'Z' is a literal character and pass true; local
		// fields use a weekday, 12-hour pattern and pass false. Keep each key paired with its own
		// pattern and flag.
		actualTimeGmt = DateUtility.extractDate(flightPointJson, "ActualGmtDateTime", "yyyy-MM-dd HH:mm'Z'", true);
		actualTimeLocal = DateUtility.extractDate(flightPointJson, "ActualLocalDateTime", "EEE, MMM dd, yyyy hh:mm aa", false);
		estimatedTimeGmt = DateUtility.extractDate(flightPointJson, "EstimatedGmtDateTime", "yyyy-MM-dd HH:mm'Z'", true);
		estimatedTimeLocal = DateUtility.extractDate(flightPointJson, "EstimatedLocalDateTime", "EEE, MMM dd, yyyy hh:mm aa", false);
		scheduledTimeGmt= DateUtility.extractDate(flightPointJson, "ScheduledGmtDateTime", "yyyy-MM-dd HH:mm'Z'", true);
		scheduledTimeLocal = DateUtility.extractDate(flightPointJson, "ScheduledLocalDateTime", "EEE, MMM dd, yyyy hh:mm aa", false);
	}
	
	/**
	 * Constructs a FlightEndPoint from a Parcel
	 * @param p the Parcel to create a FlightEndPoint from
	 */
	public FlightEndPoint(Parcel p) {
		readFromParcel(p);
	}
	
	/**
	 * Describe the kinds of special objects contained in this Parcelable's marshaled representation
	 * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
	 */
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}
	
	/**
	 * Flatten this object in to a Parcel.
	 * @param dest The Parcel in which the object should be written.
	 * @param flags Whether the object's contents or only its reference are written.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the wire format; readFromParcel must read the same fields
		// in the same order, or every later field is read into the wrong slot.
		dest.writeParcelable(airport, flags);
		dest.writeString(gate);
		dest.writeParcelable(actualTimeGmt, flags);
		dest.writeParcelable(actualTimeLocal, flags);
		dest.writeParcelable(estimatedTimeGmt, flags);
		dest.writeParcelable(estimatedTimeLocal, flags);
		dest.writeParcelable(scheduledTimeGmt, flags);
		dest.writeParcelable(scheduledTimeLocal, flags);
	}
	
	/**
	 * Public, so an existing instance can be repopulated; every field is overwritten, including
	 * with nulls that were written.
	 */
	public void readFromParcel(Parcel p) {
		// Must mirror writeToParcel exactly: airport, gate, then the three GMT/local pairs. Adding
		// a field means adding it in the same position in both methods.
		airport = p.readParcelable(Airport.class.getClassLoader());
		gate = p.readString();
		actualTimeGmt = p.readParcelable(AlaskaDate.class.getClassLoader());
		actualTimeLocal = p.readParcelable(AlaskaDate.class.getClassLoader());
		estimatedTimeGmt = p.readParcelable(AlaskaDate.class.getClassLoader());
		estimatedTimeLocal = p.readParcelable(AlaskaDate.class.getClassLoader());
		scheduledTimeGmt = p.readParcelable(AlaskaDate.class.getClassLoader());
		scheduledTimeLocal = p.readParcelable(AlaskaDate.class.getClassLoader());
	}
	
	/**
	 * Requires airport to be set; the default constructor leaves it null, and this dereferences
	 * it.
	 */
	public String getAirportCode() {
		return airport.getCode();
	}
	
	/**
	 * Convenience method that returns airport.getLocation();
	 * @return the location of the represented airport
	 */
	public String getAirportLocation() {
		return airport.getLocation();
	}
	
	/**
	 * @return the airport
	 */
	public Airport getAirport() {
		return airport;
	}
	
	/**
	 * @return the actualTimeGmt
	 */
	public AlaskaDate getActualTimeGmt() {
		if(actualTimeGmt == null) return null;
		return actualTimeGmt;
	}
	
	/**
	 * Returns the actualTimeGmt as a String value
	 * @param format formatting to apply to AlaskaDate.getDateText(format)
	 * @return the actualTimeGmt as a String, OR empty string if  non-existent
	 */
	public String getActualTimeGmt(String format) {
	    // The String overloads return "" instead of null when the time is missing, so callers can
	    // concatenate the result directly.
	    if(actualTimeGmt==null) return "";
	    return actualTimeGmt.getDateText(format);
	}
	
	/**
	 * @return the actualTimeLocal
	 */
	public AlaskaDate getActualTimeLocal() {
	  if(actualTimeLocal == null) return null;
      return actualTimeLocal;
	}
	
	/**
	 * Returns the actualTimeLocal as a String value
	 * @param format formatting to apply to AlaskaDate.getDateText(format)
	 * @return the actualTimeLocal as a String, OR empty string if non-existent
	 */
	public String getActualTimeLocal(String format) {
	    if(actualTimeLocal==null) return "";
	    return actualTimeLocal.getDateText(format);
	}
	
	/**
	 * @return the estimatedTimeGmt
	 */
	public AlaskaDate getEstimatedTimeGmt() {
	    if(estimatedTimeGmt == null) return null;
		return estimatedTimeGmt;
	}

	/**
	 * Returns the estimatedTimeGmt as a String value
	 * @param format formatting to apply to AlaskaDate.getDateText(format)
	 * @return the estimatedTimeGmt as a String, OR empty string if non-existent
	 */
	public String getEstimatedTimeGmt(String format) {
        if(estimatedTimeGmt==null) return "";
	    return estimatedTimeGmt.getDateText(format);
	}

	/**
	 * @return the estimatedTimeLocal
	 */
	public AlaskaDate getEstimatedTimeLocal() {
	  if(estimatedTimeLocal == null) return null;
      return estimatedTimeLocal;
	}

	/**
	 * Returns the estimatedTimeLocal as a String value
	 * @param format formatting to apply to AlaskaDate.getDateText(format)
	 * @return the estimatedTimeLocal as a String, OR empty string if non-existent
	 */
	public String getEstimatedTimeLocal(String format) {
        if(estimatedTimeLocal==null) return "";
	    return estimatedTimeLocal.getDateText(format);
	}
	
	/**
	 * @return the scheduledTimeGmt
	 */
	public AlaskaDate getScheduledTimeGmt() {
	  if(scheduledTimeGmt == null) return null;
      return scheduledTimeGmt;
	}

    /**
     * Returns the scheduledTimeGmt as a String value
     * @param format formatting to apply to AlaskaDate.getDateText(format)
     * @return the scheduledTimeGmt as a String, OR empty string if non-existent
     */
	public String getScheduledTimeGmt(String format) {
        if(this.scheduledTimeGmt==null) return "";
	    return this.scheduledTimeGmt.getDateText(format);
	}

	/**
	 * @return the scheduledTimeLocal
	 */
	public AlaskaDate getScheduledTimeLocal() {
      if(scheduledTimeLocal == null) return null;
      return scheduledTimeLocal;
	}

    /**
     * Returns the scheduledTimeLocal as a String value
     * @param format formatting to apply to AlaskaDate.getDateText(format)
     * @return the scheduledTimeLocal as a String, OR empty string if non-existent
     */
	public String getScheduledTimeLocal(String format) {
	    if(this.scheduledTimeLocal==null) return "";
	    return this.scheduledTimeLocal.getDateText(format);
	}
	
	/**
	 * Returns the first time present among actual, estimated and scheduled, in that order
	 * @return the best representation of time for this instance
	 */
	public AlaskaDate getBestTimeLocal() {
		// Picks the most current stage that is present, so this returns null only when all three
		// local times are null.
		if(actualTimeLocal != null) return actualTimeLocal;
		else if(estimatedTimeLocal != null) return estimatedTimeLocal;
		else return scheduledTimeLocal;
	}
	
	/**
	 * Returns the first time present among actual, estimated and scheduled, in that order
	 * @return the best representation of time for this instance
	 */
	public AlaskaDate getBestTimeGmt() {
        // Chosen independently of getBestTimeLocal, so the GMT and local "best" values can come
        // from different stages when one stage has only a GMT or only a local time.
        if(actualTimeGmt != null) return actualTimeGmt;
        else if(estimatedTimeGmt != null) return estimatedTimeGmt;
        else return scheduledTimeGmt;
	}
	
	/**
	 * @return the gate
	 */
	public String getGate() {
		return gate;
	}
	
	/**
	 * Returns a formatted string of this endpoint's airportCode + " " + scheduledTimeLocal
	 * @return a formatted string of this endpoint's airportCode + " " + scheduledTimeLocal
	 */
	public String getCodeAndTime() {
		// A missing scheduled local time gives an empty string, so the result is the code followed
		// by a trailing space. For example, code "ABC" alone yields "ABC ".
		return String.format("%s %s", getAirportCode(), getScheduledTimeLocal("h:mm a"));
	}
	
	/**
	 * Creates a ChgFltTravelInfo rep from this instance
	 * @return the CheckInAvailableFlightTravelInfo rep of this instance
	 */
	public CheckInAvailableFlightTravelInfo toChgFltTravelInfo() {
		// Only airport, estimated local and scheduled local are carried over; gate, actual times
		// and all GMT times are dropped.
		return new CheckInAvailableFlightTravelInfo(airport, estimatedTimeLocal, scheduledTimeLocal);
	}
	
	/**
	 * Combines the same eight fields that equals compares, seeded with 1 and multiplied by 31 per
	 * field, with null contributing 0. Keep this in step with equals when fields change.
	 */
	@Override
	public int hashCode() {
	    int prime = 31;
	    int result = 1;
	    result = prime * result + ((actualTimeGmt == null) ? 0 : actualTimeGmt.hashCode());
	    result = prime * result + ((actualTimeLocal == null) ? 0 : actualTimeLocal.hashCode());
	    result = prime * result + ((airport == null) ? 0 : airport.hashCode());
	    result = prime * result + ((estimatedTimeGmt == null) ? 0 : estimatedTimeGmt.hashCode());
	    result = prime * result + ((estimatedTimeLocal == null) ? 0 : estimatedTimeLocal.hashCode());
	    result = prime * result + ((gate == null) ? 0 : gate.hashCode());
	    result = prime * result + ((scheduledTimeGmt == null) ? 0 : scheduledTimeGmt.hashCode());
	    result = prime * result + ((scheduledTimeLocal == null) ? 0 : scheduledTimeLocal.hashCode());
	    return result;
	}
	
	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class check means a subclass instance is never equal to a plain
        // FlightEndPoint, even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        FlightEndPoint other = (FlightEndPoint) obj;
        // Each field is compared null-safely, and two nulls count as equal. Airport and AlaskaDate
        // equality therefore decide the result.
        if (actualTimeGmt == null) {
            if (other.actualTimeGmt != null)
                return false;
        } else if (!actualTimeGmt.equals(other.actualTimeGmt))
            return false;
        if (actualTimeLocal == null) {
            if (other.actualTimeLocal != null)
                return false;
        } else if (!actualTimeLocal.equals(other.actualTimeLocal))
            return false;
        if (airport == null) {
            if (other.airport != null)
                return false;
        } else if (!airport.equals(other.airport))
            return false;
        if (estimatedTimeGmt == null) {
            if (other.estimatedTimeGmt != null)
                return false;
        } else if (!estimatedTimeGmt.equals(other.estimatedTimeGmt))
            return false;
        if (estimatedTimeLocal == null) {
            if (other.estimatedTimeLocal != null)
                return false;
        } else if (!estimatedTimeLocal.equals(other.estimatedTimeLocal))
            return false;
        if (gate == null) {
            if (other.gate != null)
                return false;
        } else if (!gate.equals(other.gate))
            return false;
        if (scheduledTimeGmt == null) {
            if (other.scheduledTimeGmt != null)
                return false;
        } else if (!scheduledTimeGmt.equals(other.scheduledTimeGmt))
            return false;
        if (scheduledTimeLocal == null) {
            if (other.scheduledTimeLocal != null)
                return false;
        } else if (!scheduledTimeLocal.equals(other.scheduledTimeLocal))
            return false;
        return true;
	}

}
