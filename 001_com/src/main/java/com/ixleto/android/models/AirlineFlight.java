/*
 * Pairs an Airline with a flight number string. Gson fills it from the "Airline" and
 * "FlightNumber" keys, and it can be passed between Android components as a Parcelable. The Parcel
 * constructor reads in the same order writeToParcel writes: flight number first, then the airline.
 * Equality and hash code use reflection over both fields, so two instances are equal when their
 * flight numbers match and their airlines are equal by the airline's own equals.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AirlineFlight implements Parcelable {
    @SerializedName("Airline")
    @Expose
    private Airline airline;
    @SerializedName("FlightNumber")
    @Expose
    private String flightNumber;

    public AirlineFlight(Airline airline, String flightNumber) {
        this.flightNumber = flightNumber;
        this.airline = airline;
    }

    /**
     * Must mirror writeToParcel; a new field has to be written and read at the same position in
     * both.
     */
    public AirlineFlight(Parcel in) {
        flightNumber = in.readString();
        airline = (Airline) in.readParcelable(Airport.class.getClassLoader());
    }

    /**
     * @return The Airline
     */
    public Airline getAirline() {
        return airline;
    }

    /**
     * @return The FlightNumber
     */
    public String getFlightNumber() {
        return flightNumber;
    }

    /**
     * @param flightNumber The FlightNumber
     */
    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightNumber);
        dest.writeParcelable(airline, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AirlineFlight> CREATOR = new Parcelable.Creator<AirlineFlight>() {
        @Override
        public AirlineFlight createFromParcel(Parcel source) {
            return new AirlineFlight(source);
        }

        @Override
        public AirlineFlight[] newArray(int size) {
            return new AirlineFlight[size];
        }
    };

    /**
     * Reflection-based, so it agrees with equals; changing either field changes the hash, so an
     * instance should not be changed while it is a key in a HashMap.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    /**
     * @param airline The Airline
     */
    public void setAirline(Airline airline) {
        this.airline = airline;
    }

}
