package com.solbetix.android.data.dof;

import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides basic information about a flight that is available on the day of the flight, plus the boarding status of
 * each passenger as well as the seat assignments.
 *
 */
public class DayOfFlightMultiPaxInfo implements IJsonFieldNames {
    private FlightSummary flightSummary = null;
    private List<PassengerBoardingInfo> passengerBoardingInfo = null;
    
    // Constructors
    public DayOfFlightMultiPaxInfo() { 
        // The list starts empty so its getter does not return null, whether built by this
        // constructor or from an empty passenger array.
        passengerBoardingInfo = new ArrayList<PassengerBoardingInfo>();
    }
    public DayOfFlightMultiPaxInfo(JSONObject jsonObj) throws JSONException {
        this();
        flightSummary = new FlightSummary(jsonObj.getJSONObject("FlightSummary"));
        JSONArray passengers = jsonObj.getJSONArray("PassengerBoardingInfos");
        // Passengers keep the order of the JSON array. A single malformed entry throws and aborts
        // the whole object.
        for (int c=0; c<passengers.length(); c++) {
            passengerBoardingInfo.add(new PassengerBoardingInfo(passengers.getJSONObject(c)));
        }
    }
    
    // Getters
    public FlightSummary getFlightSummary() {
        return flightSummary;
    }
    public List<PassengerBoardingInfo> getPassengerBoardingInfo() {
        return passengerBoardingInfo;
    }
    
}
