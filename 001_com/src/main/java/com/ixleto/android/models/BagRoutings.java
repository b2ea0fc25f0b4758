/*
 * Holds one bag routing leg as Gson reads it from JSON, with every field a string kept as sent;
 * being Serializable, it can be stored in a Java-serialized object graph or a Serializable Bundle
 * extra.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One leg of a checked bag's routing: carrier, flight number and the airports it flies between.
 */
public class BagRoutings implements Serializable {
    /**
     * No constructor is declared, so Gson uses the implicit one and any key absent from the
     * response leaves its field null.
     */
    @SerializedName("AirlineCode")
    @Expose
    private String airlineCode;
    @SerializedName("ArrivalAirportCode")
    @Expose
    private String arrivalAirportCode;
    @SerializedName("DepartureAirportCode")
    @Expose
    private String departureAirportCode;
    @SerializedName("FlightNumber")
    @Expose
    private String flightNumber;

    /**
     * The getters return the codes exactly as received, null if absent; nothing here checks
     * carrier or airport codes.
     */
    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getArrivalAirportCode() {
        return arrivalAirportCode;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        this.arrivalAirportCode = arrivalAirportCode;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }
}
