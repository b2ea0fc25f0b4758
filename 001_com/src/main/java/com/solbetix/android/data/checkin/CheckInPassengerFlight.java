/*
 * Records one passenger's status on a single flight: its flight index, whether it is checked in,
 * and the seat number. Instances are built from a JSON object or a Parcel and written back to a
 * Parcel, with value-based equals and hashCode so the owning passenger can compare its flight
 * lists.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPassengerFlight implements IJsonFieldNames, Parcelable {

	private boolean isCheckedIn;
	private int flightIndex;
	private String seatNumber;
	
    public static final Parcelable.Creator<CheckInPassengerFlight> CREATOR = new Parcelable.Creator<CheckInPassengerFlight>() {
        public CheckInPassengerFlight createFromParcel(Parcel in) {
            return new CheckInPassengerFlight(in);
        }

        public CheckInPassengerFlight[] newArray(int size) {
            return new CheckInPassengerFlight[size];
        }
    };
    
	public CheckInPassengerFlight() {
		super();
	}

	public CheckInPassengerFlight(JSONObject json) throws JSONException {
		this();
		
		// All three keys are required; a missing one makes getInt, getBoolean or getString throw
		// JSONException.
		flightIndex = json.getInt("FlightIndex");
		isCheckedIn = json.getBoolean("IsCheckedIn");
		seatNumber = json.getString("SeatNumber");
	}
	
	/**
	 * Delegates to readFromParcel, so the parcel must hold the fields in the order writeToParcel
	 * writes them.
	 */
	public CheckInPassengerFlight(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}

	public int describeContents() {
		return 0;
	}

    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(flightIndex);
    	// The flag is sent as the text "true" or "false" and readFromParcel parses it back; any
    	// other text reads as false.
    	dest.writeString(Boolean.toString(isCheckedIn));
    	dest.writeString(seatNumber);
    }
    	  
	public void readFromParcel(Parcel in) {
		flightIndex = in.readInt();
		isCheckedIn = Boolean.parseBoolean(in.readString());
		seatNumber = in.readString();
	}	
    
	public int getFlightIndex() {
		return flightIndex;
	}
	public boolean isCheckedIn() {
		return isCheckedIn;
	}
	public String getSeatNumber() {
		return seatNumber;
	}
	
	/**
	 * Combines the same three fields that equals compares, so equal flights always hash alike; a
	 * null seat number adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + flightIndex;
		result = prime * result + (isCheckedIn ? 1231 : 1237);
		result = prime * result + ((seatNumber == null) ? 0 : seatNumber.hashCode());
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
		CheckInPassengerFlight other = (CheckInPassengerFlight) obj;
		if (flightIndex != other.flightIndex)
			return false;
		if (isCheckedIn != other.isCheckedIn)
			return false;
		if (seatNumber == null) {
			if (other.seatNumber != null)
				return false;
		} else if (!seatNumber.equals(other.seatNumber))
			return false;
		return true;
	}
	
	
}
