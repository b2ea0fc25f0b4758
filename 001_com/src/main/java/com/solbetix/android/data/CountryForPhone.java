/*
 * A Country that keeps the parent's JSON and field constructors and only changes toString to show
 * the dialing code.
 */
package com.solbetix.android.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryForPhone extends Country{

	
	public CountryForPhone(JSONObject aJsonObj)throws JSONException{
		super(aJsonObj);
	}
	
    public CountryForPhone(String theIso, String theName, String thePhoneCode) {
        super(theIso, theName, thePhoneCode);
    }

    /**
     * @return E.g. "United States (+1)"
     */
    @Override
    public String toString() {
        // With name "United States" and phoneCode "1" this gives "United States (+1)", and the
        // plus sign is added here.
        return name + " (+" + phoneCode + ")";
    }
}
