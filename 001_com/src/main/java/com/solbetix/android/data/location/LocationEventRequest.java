/*
 * Bundles an event type, a list of interest types and one at-airport event into the request JSON.
 * The event's own toJson supplies the nested object.
 */
package com.solbetix.android.data.location;

import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationEventRequest
    implements IJsonFieldNames
{

    private String locationEventType;
    private List<String> locationInterestTypes = new ArrayList<String>();
    private AtAirportLocationEvent atAirportLocationEvent;

    public LocationEventRequest(final String locationEventType, 
                                final List<String> locationInterestTypes, 
                                final AtAirportLocationEvent aale) 
    {
        this.locationEventType = locationEventType;
        // Keeps the caller's list object itself, replacing the ArrayList initializer. Later
        // changes to that list show up in the next getJson call.
        this.locationInterestTypes = locationInterestTypes;
        atAirportLocationEvent = aale;
    }
    
    public JSONObject getJson() throws JSONException
	{
    	JSONObject json = new JSONObject();
        json.put("LocationEventType", locationEventType);
        json.put("LocationInterestTypes", new JSONArray(locationInterestTypes));
        // The event must be set; a null event makes this call throw NullPointerException.
        json.put("AtAirportLocationEvent", atAirportLocationEvent.toJson());
        
		return json;
	}
}
