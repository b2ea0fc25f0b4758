/*
 * Holds one passenger's seat assignment: id and name, the previous and requested seat numbers, a
 * seat price and a position index. Gson maps each public field to its capitalized JSON key. It
 * implements Serializable, so when a price is set, Java serialization also needs SeatMapPrice to
 * be serializable.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssignSeatsPassenger implements Serializable {

    @SerializedName("PassengerId")
    @Expose
    public String passengerId;
    @SerializedName("FirstName")
    @Expose
    public String firstName;
    @SerializedName("LastName")
    @Expose
    public String lastName;
    @SerializedName("OldSeatNumber")
    @Expose
    public String oldSeatNumber;
    @SerializedName("SeatNumber")
    @Expose
    public String seatNumber;
    @SerializedName("SeatPrice")
    @Expose
    public SeatMapPrice seatPrice;
    /**
     * A primitive int, so it reads 0 when the JSON omits the key.
     */
    @SerializedName("PassengerIndex")
    @Expose
    public int passengerIndex;

    /**
     * Unlike the other fields it has no JSON annotations; its value is set through setSeatCodes.
     */
    private String seatCodes;

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The FirstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The LastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The passengerId
     */
    public String getPassengerId() {
        return passengerId;
    }

    /**
     * @param passengerId The PassengerId
     */
    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getOldSeatNumber() {
        return oldSeatNumber;
    }

    public int getPassengerIndex()
    {
        return passengerIndex;
    }

    public void setPassengerIndex(int passengerIndex)
    {
        this.passengerIndex = passengerIndex;
    }


    public void setOldSeatNumber(String oldSeatNumber) {
        this.oldSeatNumber = oldSeatNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public SeatMapPrice getSeatPrice() {
        return seatPrice;
    }

    public void setSeatPrice(SeatMapPrice seatPrice) {
        this.seatPrice = seatPrice;
    }

    /**
     * Joins the two names with one space and has no null check; a null part is rendered as the
     * text "null".
     */
    public String getFullName() {
        return firstName + " " +lastName;
    }

    public void setSeatCodes(String seatCodes) {
        this.seatCodes = seatCodes;
    }

    public String getSeatCodes() {
        return seatCodes;
    }
}
