package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a location event report (for example arrival at the departure airport): the event type, the
 * location interest types it answers and the at-airport details.
 */
public class LocationEventRequest {
    @SerializedName("LocationEventType")
    @Expose
    private String locationEventType;
    @SerializedName("LocationInterestTypes")
    @Expose
    private List<String> locationInterestTypes;
    @SerializedName("AtAirportLocationEvent")
    @Expose
    private AtAirportLocationEvent atAirportLocationEvent;
}
