/*
 * Links one passenger to one flight through a numeric flight id, a flight number, a passenger id
 * and a seat number. Instances come from a JSON object in which all four keys are required, or
 * from a Parcel read in the same field order that writeToParcel used. equals compares the id
 * exactly and the three strings ignoring case. hashCode mixes the id with StringUtils.hashString
 * of each string, and findFlight picks a flight out of a list by id.
 */
package com.solbetix.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.solbetix.android.util.StringUtils;

public class PassengerFlight implements IJsonFieldNames, Parcelable{
	
	//---
	// Instance Data
	//---
	
	private long flightId;
	private String flightNumber;
	private String passengerId;
	private String seatNumber;
	
	
	//---
	// Static Properties
	//---
	
    public static final Parcelable.Creator<PassengerFlight> CREATOR = new Parcelable.Creator<PassengerFlight>() {

        @Override
        public PassengerFlight createFromParcel(final Parcel in) {
        	return new PassengerFlight(in);
        }

        @Override
        public PassengerFlight[] newArray(final int size) {
            return new PassengerFlight[size];
        }
    };
	
    
    //---
    // Constructors
    //---
	
	public PassengerFlight(){
		//default constructor.
	}
	
	
	/**
	 * Throws JSONException if any of the four keys is missing or FlightId cannot be read as a
	 * long.
	 */
	public PassengerFlight(JSONObject jsonObject) throws JSONException {
		this();
		
		flightId = jsonObject.getLong("FlightId");
		flightNumber = jsonObject.getString("FlightNumber");
		passengerId = jsonObject.getString("PassengerId");
		seatNumber = jsonObject.getString("SeatNumber");
	}
	
	
	public PassengerFlight(Parcel parcel){
	    this();
	    readFromParcel(parcel);
	}
	
	
	//---
	// Parcelable Methods
	//---
	
	@Override
	public int describeContents() {
		return 0;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(flightId);
		dest.writeString(flightNumber);
		dest.writeString(passengerId);
		dest.writeString(seatNumber);
	}
	
	
	/**
	 * Public, but it must read in writeToParcel's order: the long id first, then flight number,
	 * passenger id and seat number.
	 */
	public void readFromParcel(Parcel in){
		flightId = in.readLong();
		flightNumber = in.readString();
		passengerId = in.readString();
		seatNumber = in.readString();
	}

	
	//---
	// Getters
	//---
	
	public long getFlightId(){
		return flightId;
	}
	
	
	public String getFlightNumber(){
		return flightNumber;
	}
	
	
	public String getPassengerId(){
		return passengerId;
	}
	
	
	public String getSeatNumber(){
		return seatNumber;
	}
	

	//---
	// Managed Functions
	//---
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XOR-ing its high half into its low half; for flightId
		// 0x100000002 that is 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
		result = prime * result + (int) (flightId ^ (flightId >>> 32));
		result = prime * result
				+ ((flightNumber == null) ? 0 : StringUtils.hashString(flightNumber));
		result = prime * result
				+ ((passengerId == null) ? 0 : StringUtils.hashString(passengerId));
		result = prime * result
				+ ((seatNumber == null) ? 0 : StringUtils.hashString(seatNumber));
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
		PassengerFlight other = (PassengerFlight) obj;
		if (flightId != other.flightId)
			return false;
		// The string fields compare with equalsIgnoreCase, so seat numbers 12a and 12A count as
		// equal.
		if (flightNumber == null) {
			if (other.flightNumber != null)
				return false;
		} else if (!flightNumber.equalsIgnoreCase(other.flightNumber))
			return false;
		if (passengerId == null) {
			if (other.passengerId != null)
				return false;
		} else if (!passengerId.equalsIgnoreCase(other.passengerId))
			return false;
		if (seatNumber == null) {
			if (other.seatNumber != null)
				return false;
		} else if (!seatNumber.equalsIgnoreCase(other.seatNumber))
			return false;
		return true;
	}

	
	//---
	// Static Functions
	//---
	
	public static PassengerFlight findFlight(List<PassengerFlight> passengerFlights, long flightId) {
	    PassengerFlight flight = null;
	    
	    for (PassengerFlight potential : passengerFlights) {
	        if (potential.getFlightId() == flightId) {
	            flight = potential;
	            break;
	        }
	    }
	    
	    return flight;
	}
	
}
