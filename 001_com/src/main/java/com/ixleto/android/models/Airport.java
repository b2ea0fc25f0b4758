/*
 * Carries one airport between JSON, Android parcels and value comparisons. Gson fills the four
 * string fields from their capitalised keys, writeToParcel and the Parcel constructor copy them in
 * one fixed order, and equals and hashCode compare all four.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * An airport as the back end sends it: code, display location and coordinates. The coordinates stay
 * strings as sent.
 */
public class Airport implements Parcelable {
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Location")
    @Expose
    private String location;
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;

    /**
     * Gson builds the object through this constructor, so a key missing from the JSON leaves its
     * field null.
     */
    public Airport() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Value equality over every field, by reflection as in FlightEndPoint and AirlineFlight, whose
     * own reflection equality compares this class through equals.
     */
    @Override
    public int hashCode() {
        // Hashes the current field values, so an Airport changed by a setter after being put in a
        // HashSet or used as a HashMap key is no longer found there.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for null or for an object of an unrelated class; two null fields count as
        // equal.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    /**
     * Reads in the order writeToParcel writes: code, location, latitude, longitude. Reordering
     * either side shifts every value into the wrong field with no error, since all four are
     * strings.
     */
    protected Airport(Parcel in) {
        code = in.readString();
        location = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(location);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Airport> CREATOR = new Creator<Airport>() {
        @Override
        public Airport createFromParcel(Parcel in) {
            return new Airport(in);
        }

        @Override
        public Airport[] newArray(int size) {
            return new Airport[size];
        }
    };
}
