/*
 * Holds a flight leg's status as Gson reads it, nesting FlightEndPoint for the two scheduled end
 * points and Airport for any replacement airports; it is neither Parcelable nor Serializable, so
 * it cannot be put into a Bundle directly.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status of one leg of a flight: the status text, both end points and, after a diversion, the
 * replacement airports.
 */
public class FlightLegStatus {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("ArrivalInfo")
    @Expose
    private FlightEndPoint arrivalInfo;
    @SerializedName("DepartureInfo")
    @Expose
    private FlightEndPoint departureInfo;
    /**
     * Null when the response has no such key, so callers check it before reading the airport's
     * code or location.
     */
    @SerializedName("NewArrivalAirport")
    @Expose
    private Airport newArrivalAirport;
    @SerializedName("NewDepartureAirport")
    @Expose
    private Airport newDepartureAirport;

    /**
     * The status text is kept as sent, with no mapping to a fixed set of values here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public FlightEndPoint getArrivalInfo() {
        return arrivalInfo;
    }

    public void setArrivalInfo(FlightEndPoint arrivalInfo) {
        this.arrivalInfo = arrivalInfo;
    }

    public FlightEndPoint getDepartureInfo() {
        return departureInfo;
    }

    public void setDepartureInfo(FlightEndPoint departureInfo) {
        this.departureInfo = departureInfo;
    }

    public Airport getNewArrivalAirport() {
        return newArrivalAirport;
    }

    public void setNewArrivalAirport(Airport newArrivalAirport) {
        this.newArrivalAirport = newArrivalAirport;
    }

    public Airport getNewDepartureAirport() {
        return newDepartureAirport;
    }

    public void setNewDepartureAirport(Airport newDepartureAirport) {
        this.newDepartureAirport = newDepartureAirport;
    }
}
