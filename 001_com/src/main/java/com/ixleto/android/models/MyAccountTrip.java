/*
 * Holds one entry of the member's trip list as Gson binds it from PascalCase JSON keys through
 * @SerializedName. Every field has a plain getter and setter, so an instance can be filled from
 * JSON or built by hand; nothing here is derived or checked.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trip of the signed-in member's trip list: enough to fetch its reservation (code, last name) and to
 * build a placeholder when that fails.
 */
public class MyAccountTrip {
    @SerializedName("ConfirmationCode")
    @Expose
    private String confirmationCode;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * Kept as the raw text the server sends; no date parsing happens in this class.
     */
    @SerializedName("DepartureDate")
    @Expose
    private String departureDate;
    @SerializedName("ArrivalAirport")
    @Expose
    private Airport arrivalAirport;
    @SerializedName("OriginatingAirline")
    @Expose
    private String originatingAirline;
    /**
     * Primitive boolean, so a trip whose JSON lacks IsTrackedTrip reads as false; the getter is
     * isTrackedTrip and the setter is setTrackedTrip.
     */
    @SerializedName("IsTrackedTrip")
    @Expose
    private boolean isTrackedTrip;
    /**
     * Also primitive, so an absent IsAmadeusBooking key leaves it false rather than null.
     */
    @SerializedName("IsAmadeusBooking")
    @Expose
    private boolean isAmadeusBooking;

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public void setConfirmationCode(String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public Airport getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(Airport arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getOriginatingAirline() {
        return originatingAirline;
    }

    public void setOriginatingAirline(String originatingAirline) {
        this.originatingAirline = originatingAirline;
    }

    public boolean isTrackedTrip() {
        return isTrackedTrip;
    }

    public void setTrackedTrip(boolean isTrackedTrip) {
        this.isTrackedTrip = isTrackedTrip;
    }

    public boolean isAmadeusBooking() {
        return isAmadeusBooking;
    }

    public void setAmadeusBooking(boolean isAmadeusBooking) {
        this.isAmadeusBooking = isAmadeusBooking;
    }
}
