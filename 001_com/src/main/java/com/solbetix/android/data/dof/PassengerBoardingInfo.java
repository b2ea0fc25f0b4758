/*
 * Holds one passenger's boarding compare key, boarded and checked-in flags and seat number, read
 * from a JSON object or a Parcel; DayOfFlightInfo and DayOfFlightMultiPaxInfo carry it as their
 * per-passenger element. Equality compares the two flags exactly and the two strings without
 * regard to case, while hashing passes the strings through StringUtils.hashString.
 */
package com.solbetix.android.data.dof;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;
import com.solbetix.android.util.StringUtils;

/**
 * Class for Passenger Boarding Info data.
 *
 */
public class PassengerBoardingInfo implements IJsonFieldNames, Parcelable {
    private String compareKey;
    private boolean boarded;
    private boolean checkedIn;
    private String seatNumber;
    
    // Constructors
    public PassengerBoardingInfo() { }
    /**
     * All four keys are required: getString and getBoolean throw JSONException when a key is
     * missing or its value cannot be coerced to the needed type.
     */
    public PassengerBoardingInfo(JSONObject jsonObj) throws JSONException {
        this();
        this.compareKey = jsonObj.getString("BoardingPassCompareKey");
        this.boarded = jsonObj.getBoolean("IsBoarded");
        this.checkedIn = jsonObj.getBoolean("IsCheckedIn");
        this.seatNumber = jsonObj.getString("SeatNumber");
    }
    public PassengerBoardingInfo(Parcel parcel) {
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
        dest.writeString(this.compareKey);
        // Flags travel as the strings "true" or "false"; the four values must stay in the same
        // order in which readFromParcel reads them back.
        dest.writeString(Boolean.toString(this.boarded));
        dest.writeString(Boolean.toString(this.checkedIn));
        dest.writeString(this.seatNumber);
    }
    public void readFromParcel(Parcel in) {
        this.compareKey = in.readString();
        // Boolean.parseBoolean yields true only for the text true in any letter case, so a null or
        // any other string restores as false.
        this.boarded = Boolean.parseBoolean(in.readString());
        this.checkedIn = Boolean.parseBoolean(in.readString());
        this.seatNumber = in.readString();
    }
    public static final Parcelable.Creator<PassengerBoardingInfo> CREATOR = new Parcelable.Creator<PassengerBoardingInfo>() {
        @Override
        public PassengerBoardingInfo createFromParcel(Parcel source) {
            return new PassengerBoardingInfo(source);
        }
        @Override
        public PassengerBoardingInfo[] newArray(int size) {
            return new PassengerBoardingInfo[size];
        }
    };
    
    // Getters
    public String getCompareKey() {
        return compareKey;
    }
    public boolean isBoarded() {
        return boarded;
    }
    public boolean isCheckedIn() {
        return checkedIn;
    }
    public String getSeatNumber() {
        return seatNumber;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each flag adds 1231 when true and 1237 when false; with both flags false and both
        // strings null the result is 31 * (31 * (31 * (31 + 1237) + 1237) + 0) + 0 = 38963745.
        result = prime * result + (this.boarded ? 1231 : 1237);
        result = prime * result + (this.checkedIn ?1231 : 1237);
        result = prime * result + ((this.compareKey == null) ? 0 : StringUtils.hashString(this.compareKey));
        result = prime * result + ((this.seatNumber == null) ? 0 : StringUtils.hashString(this.seatNumber));
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Only objects of exactly this runtime class can be equal, so subclass instances never
        // match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PassengerBoardingInfo other = (PassengerBoardingInfo) obj;
        if (this.boarded != other.boarded) {
            return false;
        }
        if (this.checkedIn != other.checkedIn) {
            return false;
        }
        if (this.compareKey == null) {
            if (other.compareKey != null) {
                return false;
            }
        } else {
    		// Keys that differ only in letter case count as equal, for example abc and ABC; a null
    		// key equals only another null key.
    		if (!this.compareKey.equalsIgnoreCase(other.compareKey)) {
    			return false;
    		}
        }
        if (this.seatNumber == null) {
            if (other.seatNumber != null) {
                return false;
            }
        } else {
    		// Seat numbers likewise ignore case, so 12a matches 12A, and a null seat number
    		// matches only another null.
    		if (!this.seatNumber.equalsIgnoreCase(other.seatNumber)) {
    			return false;
    		}
        }
        return true;
    }
}
