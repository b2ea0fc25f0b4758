/*
 * Carries a lap infant's first and last name between JSON and Android parcels; there are no
 * setters, so only Gson and the Parcel constructor assign the names.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The lap infant travelling with a check-in passenger.
 */
public class Infant implements Parcelable {
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;

    public Infant() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Reads the first name, then the last name, the order writeToParcel writes them. Swapping
     * either side swaps the names silently, as both are strings.
     */
    protected Infant(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by its exact name CREATOR to rebuild Infant objects and arrays
     * from a Parcel.
     */
    public static final Creator<Infant> CREATOR = new Creator<Infant>() {
        @Override
        public Infant createFromParcel(Parcel in) {
            return new Infant(in);
        }

        @Override
        public Infant[] newArray(int size) {
            return new Infant[size];
        }
    };
}
