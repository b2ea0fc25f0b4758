/*
 * Wraps the integer from the required "Authorized" key of a JSON object; a missing or non-integer
 * value makes the constructor throw JSONException.
 */
package com.solbetix.android.data.flights;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class PriorityListFlightLoad implements IJsonFieldNames {
    private int authorized;

    public PriorityListFlightLoad (final JSONObject jObj) throws JSONException {
        authorized = jObj.getInt ("Authorized");
    }

    public int getAuthorized () {
        return authorized;
    }

    public void setAuthorized (final int authorized) {
        this.authorized = authorized;
    }
}
