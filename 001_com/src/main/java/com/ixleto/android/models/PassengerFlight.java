/*
 * Carries one passenger-on-flight record from Gson-parsed JSON: the passenger and flight ids, the
 * route codes, flight number, seat, boarding group, and the check-in and bag state. It is
 * Serializable, so it can travel in a Bundle or Intent extra, and all its fields are Strings, a
 * boolean and an int, which Java serialization handles directly. The getters and setters pass
 * values through unchanged.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One passenger on one flight of a reservation: seat, check-in state and bag count.
 */
public class PassengerFlight implements Serializable {
    /**
     * PassengerId and FlightId are kept as strings, and nothing here checks that they are set.
     */
    @SerializedName("PassengerId")
    @Expose
    private String passengerId;
    @SerializedName("FlightId")
    @Expose
    private String flightId;
    @SerializedName("DepartureAirportCode")
    @Expose
    private String departureAirportCode;
    @SerializedName("ArrivalAirportCode")
    @Expose
    private String arrivalAirportCode;
    @SerializedName("FlightNumber")
    @Expose
    private String flightNumber;
    /**
     * Null when the JSON has no SeatNumber, since no default is assigned.
     */
    @SerializedName("SeatNumber")
    @Expose
    private String seatNumber;
    /**
     * Primitive, so a missing IsCheckedIn reads as false; its accessors are named getIsCheckedIn
     * and setIsCheckedIn rather than the isX form.
     */
    @SerializedName("IsCheckedIn")
    @Expose
    private boolean isCheckedIn;
    /**
     * Primitive int, so an absent NumberOfBags reads as 0, the same value as zero bags.
     */
    @SerializedName("NumberOfBags")
    @Expose
    private int numberOfBags;
    @SerializedName("BoardingGroup")
    @Expose
    private String boardingGroup;

    public String getBoardingGroup() {
        return boardingGroup;
    }

    public void setBoardingGroup(String boardingGroup) {
        this.boardingGroup = boardingGroup;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public String getArrivalAirportCode() {
        return arrivalAirportCode;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        this.arrivalAirportCode = arrivalAirportCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public boolean getIsCheckedIn() {
        return isCheckedIn;
    }

    public void setIsCheckedIn(boolean isCheckedIn) {
        this.isCheckedIn = isCheckedIn;
    }

    public int getNumberOfBags() {
        return numberOfBags;
    }

    public void setNumberOfBags(int numberOfBags) {
        this.numberOfBags = numberOfBags;
    }
}
