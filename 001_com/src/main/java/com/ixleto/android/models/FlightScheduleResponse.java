package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the flight schedule search between two airports: the matching schedules.
 */
public class FlightScheduleResponse {
    @SerializedName("FlightSchedules")
    @Expose
    private List<FlightSchedule> flightSchedules = new ArrayList<>();

    public List<FlightSchedule> getFlightSchedules() {
        return flightSchedules;
    }
}
