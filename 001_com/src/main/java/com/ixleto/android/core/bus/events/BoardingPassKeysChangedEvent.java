/*
 * Mutable event carrying the day-of-flight model and the JSON request data for a boarding-pass key
 * change. Both fields start null until their setters run.
 */
package com.ixleto.android.core.bus.events;

import com.ixleto.android.models.DayOfFlight;
import com.google.gson.JsonObject;

public class BoardingPassKeysChangedEvent {

    private DayOfFlight dayOfFlight;
    private JsonObject requestData;

    public DayOfFlight getDayOfFlight() {
        return dayOfFlight;
    }

    public void setDayOfFlight(DayOfFlight dayOfFlight) {
        this.dayOfFlight = dayOfFlight;
    }

    public JsonObject getRequestData() {
        return requestData;
    }

    public void setRequestData(JsonObject requestData) {
        this.requestData = requestData;
    }
}
