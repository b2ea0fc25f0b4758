package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One scheduled journey of a schedule search: its flight segments in order, the days of the week it
 * flies and the brand it is sold under.
 */
public class FlightSchedule {
    @SerializedName("FlightSegments")
    @Expose
    private List<FlightSegment> flightSegments = new ArrayList<>();
    @SerializedName("WeeklySchedule")
    @Expose
    private String weeklySchedule;
    @SerializedName("Brand")
    @Expose
    private String brand;

    public List<FlightSegment> getFlightSegments() {
        return flightSegments;
    }

    public String getWeeklySchedule() {
        return weeklySchedule;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
