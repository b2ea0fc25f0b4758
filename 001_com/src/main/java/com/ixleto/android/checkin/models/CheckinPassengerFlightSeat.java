/*
 * Describes a seat chosen for a flight: its number and an optional price. Gson fills it, it is
 * passed as a Parcelable, and it also implements Serializable. The Parcel constructor reads back
 * the string and then the price, in the order writeToParcel writes them.
 */
package com.ixleto.android.checkin.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.models.SeatMapPrice;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Java serialization also writes seatPrice, so it succeeds only when that value is null or its
 * class is Serializable.
 */
public class CheckinPassengerFlightSeat implements Parcelable, Serializable {
    public static final Creator<CheckinPassengerFlightSeat> CREATOR = new Creator<CheckinPassengerFlightSeat>() {
        @Override
        public CheckinPassengerFlightSeat createFromParcel(Parcel in) {
            return new CheckinPassengerFlightSeat(in);
        }

        @Override
        public CheckinPassengerFlightSeat[] newArray(int size) {
            return new CheckinPassengerFlightSeat[size];
        }
    };

    /**
     * seatNumber has no setter, so only Gson or the Parcel constructor sets it. The no-arg
     * constructor leaves it null.
     */
    @SerializedName("SeatNumber") @Expose private String seatNumber;

    @SerializedName("SeatPrice") @Expose private SeatMapPrice seatPrice;

    public String getSeatNumber() {
        return seatNumber;
    }

    public SeatMapPrice getSeatPrice() { return seatPrice;}

    public void setSeatPrice(SeatMapPrice price) {seatPrice = price;}

    public CheckinPassengerFlightSeat() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(seatNumber);
        // A null price is written as a marker and comes back as null through readParcelable.
        parcel.writeParcelable(seatPrice, i);
    }

    /**
     * Protected, so code outside this package and its subclasses gets Parcel copies only through
     * CREATOR.
     */
    protected CheckinPassengerFlightSeat(Parcel in) {
        seatNumber = in.readString();
        //noinspection ConstantConditions
        seatPrice = in.readParcelable(SeatMapPrice.class.getClassLoader());
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Two seats with the same number are unequal whenever SeatMapPrice's equals tells their prices
     * apart.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
