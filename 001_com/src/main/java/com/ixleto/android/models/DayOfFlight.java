/*
 * Pairs one flight's summary with the boarding details of each passenger on it, as Gson maps them
 * from JSON. Equality and hashing go by reflection over both fields, and toString includes the
 * nested objects' own toString output.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DayOfFlight {

    @Expose
    @SerializedName("FlightSummary")
    private FlightSummary flightSummary;

    @Expose
    @SerializedName("PassengerBoardingInfos")
    private List<PassengerBoardingInfo> passengerBoardingInfos = new ArrayList<>();

    public FlightSummary getFlightSummary() {
        return flightSummary;
    }

    public void setFlightSummary(FlightSummary flightSummary) {
        this.flightSummary = flightSummary;
    }

    public List<PassengerBoardingInfo> getPassengerBoardingInfos() {
        return passengerBoardingInfos;
    }

    public void setPassengerBoardingInfos(List<PassengerBoardingInfo> passengerBoardingInfos) {
        this.passengerBoardingInfos = passengerBoardingInfos;
    }

    @Override
    public String toString() {
        // Builds the text from the nested objects' toString, so the list prints each boarding info
        // in its order.
        return "DayOfFlight{" +
                "flightSummary=" + flightSummary +
                ", passengerBoardingInfos=" + passengerBoardingInfos +
                '}';
    }

    @Override
    public int hashCode() {
        // Reflection covers both fields, so two instances are equal only when their summaries and
        // boarding lists are equal.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
