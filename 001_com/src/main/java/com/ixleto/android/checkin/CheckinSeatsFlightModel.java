/*
 * Groups one flight's seat-selection passengers with its departure and arrival codes, display
 * flight number and index. equals, hashCode and toString use Commons Lang reflection over every
 * field, including the passenger list. Two flights are therefore equal only when their lists match
 * element by element through CheckinSeatPaxModel's reflection equals. displayFlightNumber and
 * flightIndex have no setters, so only the full constructor sets them.
 */
package com.ixleto.android.checkin;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CheckinSeatsFlightModel implements Serializable {

    private String departAirportCode, arrivalAirportCode, displayFlightNumber;
    private int flightIndex;
    /**
     * Starts as an empty list, so an instance from the no-argument constructor returns an empty
     * list from getPaxs rather than null.
     */
    private ArrayList<CheckinSeatPaxModel> paxs = new ArrayList<>();

    public CheckinSeatsFlightModel() {
    }

    public CheckinSeatsFlightModel(String departAirportCode,
                                   String arrivalAirportCode,
                                   String displayFlightNumber,
                                   ArrayList<CheckinSeatPaxModel> paxs,
                                   int flightIndex) {
        super();
        this.departAirportCode = departAirportCode;
        this.arrivalAirportCode = arrivalAirportCode;
        this.displayFlightNumber = displayFlightNumber;
        // Stores the caller's list itself, so later changes to that list show through this model
        // and its equality.
        this.paxs = paxs;
        this.flightIndex = flightIndex;
    }

    public String getArrivalAirportCode() {
        return arrivalAirportCode;
    }

    public String getDepartAirportCode() {
        return departAirportCode;
    }

    public String getDisplayFlightNumber() {
        return displayFlightNumber;
    }

    public int getFlightIndex() {
        return flightIndex;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this model
     * directly.
     */
    public ArrayList<CheckinSeatPaxModel> getPaxs() {
        return paxs;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        this.arrivalAirportCode = arrivalAirportCode;
    }

    public void setDepartAirportCode(String departAirportCode) {
        this.departAirportCode = departAirportCode;
    }

    public void setPaxs(ArrayList<CheckinSeatPaxModel> paxs) {
        this.paxs = paxs;
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(other, this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
