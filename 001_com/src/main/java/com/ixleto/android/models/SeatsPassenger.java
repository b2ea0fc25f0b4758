package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A passenger of a seat assignment answer with the seat now held.
 */
public class SeatsPassenger {
    @SerializedName("PassengerId")
    @Expose
    private String passengerId;
    @SerializedName("SeatNumber")
    @Expose
    private String seatNumber;

    public String getPassengerId() {
        return passengerId;
    }

    public String getSeatNumber() {
        return seatNumber;
    }
}
