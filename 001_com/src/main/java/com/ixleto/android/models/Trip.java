/*
 * Groups a reservation's flights, bound from JSON key Flights, with the confirmation code of the
 * reservation they belong to.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One trip (journey) of a reservation and its flights in order.
 */
public class Trip implements Serializable {
    /**
     * Has no initialiser, so it is null when Flights is absent.
     */
    @SerializedName("Flights")
    @Expose
    private List<Flight> flights;
    /**
     * Carries no Gson annotations, unlike flights; its setter is the shown way to fill it.
     */
    private String reservationConfirmationCode;

    public List<Flight> getFlights() {
        return flights;
    }

    public void setFlights(List<Flight> flights) {
        this.flights = flights;
    }

    public String getReservationConfirmationCode() {
        return reservationConfirmationCode;
    }

    public void setReservationConfirmationCode(String reservationConfirmationCode) {
        this.reservationConfirmationCode = reservationConfirmationCode;
    }
}
