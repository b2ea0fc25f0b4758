/*
 * Reads the earlier-flights answer from the nested EarlierFlightsLocationInterest entry of a
 * response and exposes two values: whether flights exist and the message text.
 */
package com.solbetix.android.data.location;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class EarlierFlightsLocationInterest
implements IJsonFieldNames
{
    private boolean flightsAvailable = false;
    private String message = "";

    public EarlierFlightsLocationInterest( JSONObject json )
	{	
        // Parse failures are swallowed. If the nested object is missing, the fields stay false and
        // empty. If only Message is missing, the FlightsAvailable value already read is kept.
        try
        {
        	JSONObject jsonObj = json.getJSONObject("EarlierFlightsLocationInterest");
            flightsAvailable = jsonObj.getBoolean("FlightsAvailable");
            message = jsonObj.getString("Message");
        }
        catch( JSONException e )
        {
        }
	}

    public String getMessage()
    {
        return message;
    }
	
    public boolean isFlightsAvailable()
    {
        return flightsAvailable;
    }
}
