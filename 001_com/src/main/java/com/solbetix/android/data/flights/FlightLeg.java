/*
 * Describes one leg of a flight: the aircraft, the departure and arrival end points, the duration,
 * the mileage and a chronic-delay flag. The JSON constructor requires ArrivalInfo, DepartureInfo,
 * DurationMinutes and Miles. Aircraft and ChronicallyDelayed are optional and stay null and false
 * when absent. Parcel support writes and reads the six fields in one fixed order, and equals and
 * hashCode compare all of them.
 */
package com.solbetix.android.data.flights;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightLeg
implements IJsonFieldNames, Parcelable {
	private String aircraft;
	private FlightEndPoint arrival;
	/**
	 * Defaults to false, and a leg parsed from JSON without the ChronicallyDelayed key keeps that
	 * value.
	 */
	private boolean chronicallyDelayed = false;
	private FlightEndPoint departure;
	private String durationInMinutes;
	private String miles;
	
	public FlightLeg() {
		
	}
	
	public FlightLeg(JSONObject jsonObject)
	throws JSONException, ParseException {
		this();
		// Aircraft is optional. Without it the field stays null, and getAircraft returns null.
		if (jsonObject.has("Aircraft"))
			this.aircraft = jsonObject.getString("Aircraft");
		this.arrival = new FlightEndPoint(jsonObject.getJSONObject("ArrivalInfo"));
		if (jsonObject.has("ChronicallyDelayed"))
			chronicallyDelayed = jsonObject.getBoolean("ChronicallyDelayed");
		this.departure = new FlightEndPoint(jsonObject.getJSONObject("DepartureInfo"));
		// Duration and miles are kept as the strings read from JSON, not parsed to numbers. A
		// value such as "120" is stored as text and compared as text in equals.
		this.durationInMinutes = jsonObject.getString("DurationMinutes");
		this.miles = jsonObject.getString("Miles");
	}
	
	public FlightLeg(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.aircraft);
		dest.writeParcelable(this.arrival, flags);
		// The flag is sent as the text "true" or "false" rather than as a raw boolean.
		// readFromParcel parses it back with Boolean.parseBoolean, which gives false for anything
		// other than "true" (case ignored).
		dest.writeString(Boolean.toString(this.chronicallyDelayed));
		dest.writeParcelable(this.departure, flags);
		dest.writeString(this.durationInMinutes);
		dest.writeString(this.miles);
	}
	
    /**
     * Must read in exactly the order that writeToParcel writes: aircraft, arrival, flag,
     * departure, duration, miles. A mismatch would shift every later field.
     */
    public void readFromParcel(Parcel in) {
        this.aircraft = in.readString();
        this.arrival = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.chronicallyDelayed = Boolean.parseBoolean(in.readString());
        this.departure = in.readParcelable(FlightEndPoint.class.getClassLoader());
        this.durationInMinutes = in.readString();
        this.miles = in.readString();
    }
	
    public static final Parcelable.Creator<FlightLeg> CREATOR = new Parcelable.Creator<FlightLeg>() {
    	public FlightLeg createFromParcel(Parcel in) {
    		return new FlightLeg(in);
    	}
    	
    	public FlightLeg[] newArray(int size) {
    		return new FlightLeg[size];
    	}
    };

	public String getAircraft() {
		return this.aircraft;
	}

	public FlightEndPoint getArrival() {
		return this.arrival;
	}
	
	/**
	 * @return the chronicallyDelayed
	 */
	public boolean isChronicallyDelayed() {
		return this.chronicallyDelayed;
	}

	public FlightEndPoint getDeparture() {
		return this.departure;
	}

	public String getDurationInMinutes() {
		return this.durationInMinutes;
	}

	public String getMiles() {
		return this.miles;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.aircraft == null) ? 0 : this.aircraft.hashCode());
		result = prime * result
				+ ((this.arrival == null) ? 0 : this.arrival.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false, so the flag
		// contributes the same amount a boxed Boolean would.
		result = prime * result + (this.chronicallyDelayed ? 1231 : 1237);
		result = prime * result
				+ ((this.departure == null) ? 0 : this.departure.hashCode());
		result = prime
				* result
				+ ((this.durationInMinutes == null) ? 0 : this.durationInMinutes
						.hashCode());
		result = prime * result
				+ ((this.miles != null) ? this.miles.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FlightLeg other = (FlightLeg) obj;
		if (this.aircraft == null) {
			if (other.aircraft != null)
				return false;
		}
		else if (!this.aircraft.equals(other.aircraft))
			return false;
		if (this.arrival == null) {
			if (other.arrival != null)
				return false;
		}
		else if (!this.arrival.equals(other.arrival))
			return false;
		if (this.chronicallyDelayed != other.chronicallyDelayed)
			return false;
		if (this.departure == null) {
			if (other.departure != null)
				return false;
		}
		else if (!this.departure.equals(other.departure))
			return false;
		if (this.durationInMinutes == null) {
			if (other.durationInMinutes != null)
				return false;
		}
		else if (!this.durationInMinutes.equals(other.durationInMinutes))
			return false;
		if (this.miles == null) {
			if (other.miles != null)
				return false;
		}
		else if (!this.miles.equals(other.miles))
			return false;
		return true;
	}
}
