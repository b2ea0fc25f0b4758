/*
 * Holds one flight entry of a passenger: its index, check-in state, current seat, an optional new
 * seat and two fare flags. Gson reads it from JSON, and it is passed between components as a
 * Parcelable. The Parcel constructor and writeToParcel walk the fields in the same order with
 * matching encodings. equals and hashCode compare all fields by reflection, including newSeat.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CheckinPassengerFlight implements Parcelable {
    public static final Creator<CheckinPassengerFlight> CREATOR = new Creator<CheckinPassengerFlight>() {
        @Override
        public CheckinPassengerFlight createFromParcel(Parcel in) {
            return new CheckinPassengerFlight(in);
        }

        @Override
        public CheckinPassengerFlight[] newArray(int size) {
            return new CheckinPassengerFlight[size];
        }
    };

    @SerializedName("FlightIndex")
    @Expose
    private int flightIndex;

    @SerializedName("IsCheckedIn")
    @Expose
    private boolean isCheckedIn;

    @SerializedName("SeatNumber")
    @Expose
    private String seatNumber;

    /**
     * Null unless a setter, Gson or the Parcel supplies it. The three-argument constructor leaves
     * it null.
     */
    @SerializedName("NewSeat") @Expose private CheckinPassengerFlightSeat newSeat;

    @SerializedName("IsPreferredPlus") @Expose private boolean isPreferredPlus;

    @SerializedName("IsPremiumClass") @Expose private boolean isPremiumClass;

    /**
     * Must read in writeToParcel's order: an int, a boolean string, the seat string, the seat
     * Parcelable, then two int flags.
     */
    public CheckinPassengerFlight(Parcel in) {
        flightIndex = in.readInt();
        isCheckedIn = Boolean.parseBoolean(in.readString());
        seatNumber = in.readString();
        //noinspection ConstantConditions
        newSeat = in.readParcelable(CheckinPassengerFlightSeat.class.getClassLoader());
        // Only the value 1 means true, matching the 1 or 0 that writeToParcel writes. Any other
        // int reads as false.
        isPreferredPlus = in.readInt() == 1;
        isPremiumClass = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(flightIndex);
        // isCheckedIn travels as the string "true" or "false", while the two later flags travel as
        // ints, so each read must use the matching decode.
        parcel.writeString(Boolean.toString(isCheckedIn));
        parcel.writeString(seatNumber);
        parcel.writeParcelable(newSeat, i);
        parcel.writeInt(isPreferredPlus ? 1 : 0);
        parcel.writeInt(isPremiumClass ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds an entry with newSeat null and both fare flags false, for callers that create flights
     * outside JSON or Parcel.
     */
    public CheckinPassengerFlight(int flightIndex, boolean isCheckedIn, String seatNumber) {
        this.flightIndex = flightIndex;
        this.isCheckedIn = isCheckedIn;
        this.seatNumber = seatNumber;
    }

    public boolean isPreferredPlus() {return isPreferredPlus;}

    public boolean isPremiumClass() {return isPremiumClass;}

    public int getFlightIndex() {
        return flightIndex;
    }

    public boolean isCheckedIn() {
        return isCheckedIn;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public CheckinPassengerFlightSeat getNewSeat() {
        return newSeat;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * newSeat is compared through CheckinPassengerFlightSeat.equals, which in turn compares its
     * seat number and price by reflection.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setNewSeat(CheckinPassengerFlightSeat seat) {
        newSeat = seat;
    }

    public void setPreferredPlus(boolean isPreferredPlus) {
        this.isPreferredPlus = isPreferredPlus;
    }

    public void setPremiumClass(boolean isPremiumClass) { this.isPremiumClass = isPremiumClass; }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }
}
