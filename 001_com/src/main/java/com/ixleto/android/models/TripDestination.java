/*
 * Holds a destination's airport code and location text from JSON keys Code and Location, with
 * getters and setters that pass values through; it is Serializable, so it can travel in a Bundle.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a reservation's trip (or its next stopover) ends: airport code and location.
 */
public class TripDestination implements Serializable {
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Location")
    @Expose
    private String location;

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
}
