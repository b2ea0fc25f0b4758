/*
 * Holds one priority-list entry read from a JSON object: arrival airport code, display name,
 * position, seat and an upgraded flag, each from a required key. Setters let callers change any of
 * them afterwards.
 */
package com.solbetix.android.data.flights;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class PriorityListPassenger implements IJsonFieldNames {
    private String ArrivalAirportCode, displayName, seatNumber;
    private int position;
    private boolean isUpgraded;

    public PriorityListPassenger(final JSONObject jObj) throws JSONException {
        this.ArrivalAirportCode = jObj.getString("ArrivalAirportCode");
        this.displayName = jObj.getString("DisplayName");
        this.position = jObj.getInt("Position");
        // The seat comes from the "Seat" key; a missing or unconvertible value in any of the five
        // reads makes the constructor throw JSONException.
        this.seatNumber = jObj.getString("Seat");
        this.isUpgraded = jObj.getBoolean("Upgraded");
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public boolean isUpgraded() {
        return isUpgraded;
    }

    public void setUpgraded(boolean isUpgraded) {
        this.isUpgraded = isUpgraded;
    }

    public String getArrivalAirportCode() {
        return ArrivalAirportCode;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        ArrivalAirportCode = arrivalAirportCode;
    }

    @Override
    public String toString() {
        // Joins display name and seat with a colon; a field set to null through a setter prints as
        // "null".
        return this.displayName + ":" + this.seatNumber;
    }
}
