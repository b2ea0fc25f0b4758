/*
 * Pairs one flight's day-of-flight summary with one passenger's boarding details. It is built from
 * a JSON object or restored from a Parcel, and instances are compared by both parts. The JSON
 * constructor hands each half to the FlightSummary and PassengerBoardingInfo constructors, and the
 * parcel methods write and read the two halves as nested Parcelables in a fixed order.
 */
package com.solbetix.android.data.dof;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides basic information about a flight that is available on the day of the flight, plus the boarding status of a
 * specific passenger as well as the seat assignment.
 *
 */
public class DayOfFlightInfo implements IJsonFieldNames, Parcelable {
    private FlightSummary flightSummary = null;
    private PassengerBoardingInfo passengerBoardingInfo = null;
    
    // Constructors
    public DayOfFlightInfo() { }
    public DayOfFlightInfo(FlightSummary fs, PassengerBoardingInfo pbi) {
        flightSummary = fs;
        passengerBoardingInfo = pbi;
    }
    /**
     * Both keys must be present and hold JSON objects, or getJSONObject throws JSONException; the
     * nested constructors also throw it when their own fields are missing.
     */
    public DayOfFlightInfo(JSONObject jsonObj) throws JSONException {
        this();
        this.flightSummary = new FlightSummary(jsonObj.getJSONObject("FlightSummary"));
        this.passengerBoardingInfo = new PassengerBoardingInfo(jsonObj.getJSONObject("PassengerBoardingInfo"));
    }
    public DayOfFlightInfo(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }
    
    // Parcelable-required methods and fields
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in readFromParcel; a null field is
        // written as a null marker and read back as null.
        dest.writeParcelable(flightSummary, flags);
        dest.writeParcelable(passengerBoardingInfo, flags);
    }
    public void readFromParcel(Parcel in) {
        // Each nested value is read with its own class's loader so the Parcel can instantiate that
        // concrete type.
        flightSummary = in.readParcelable(FlightSummary.class.getClassLoader());
        passengerBoardingInfo = in.readParcelable(PassengerBoardingInfo.class.getClassLoader());
    }
    public static final Parcelable.Creator<DayOfFlightInfo> CREATOR = new Parcelable.Creator<DayOfFlightInfo>() {
        @Override
        public DayOfFlightInfo createFromParcel(Parcel source) {
            return new DayOfFlightInfo(source);
        }
        @Override
        public DayOfFlightInfo[] newArray(int size) {
            return new DayOfFlightInfo[size];
        }
    };
    
    // Getters
    public FlightSummary getFlightSummary() {
        return flightSummary;
    }
    public PassengerBoardingInfo getPassengerBoardingInfo() {
        return passengerBoardingInfo;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Nulls contribute 0, so with both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((flightSummary == null) ? 0 : flightSummary.hashCode());
        result = prime * result + ((passengerBoardingInfo == null) ? 0 : passengerBoardingInfo.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance; a null field matches only another null field.
        if (getClass() != obj.getClass())
            return false;
        DayOfFlightInfo other = (DayOfFlightInfo) obj;
        if (flightSummary == null) {
            if (other.flightSummary != null)
                return false;
        } else if (!flightSummary.equals(other.flightSummary))
            return false;
        if (passengerBoardingInfo == null) {
            if (other.passengerBoardingInfo != null)
                return false;
        } else if (!passengerBoardingInfo.equals(other.passengerBoardingInfo))
            return false;
        return true;
    }
}
