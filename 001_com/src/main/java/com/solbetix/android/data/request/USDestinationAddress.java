/*
 * Holds one address made of six text parts and serializes it as a flat JSON object.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class USDestinationAddress implements IJsonFieldNames {

    private String type;
    private String line1;
    private String line2;
    private String city;
    private String stateProvince;
    private String postalCode;

    public USDestinationAddress(String type, String line1, String line2, String city, String stateProvince, String postalCode) {
        this.type = type;
        this.line1 = line1;
        this.line2 = line2;
        this.city = city;
        this.stateProvince = stateProvince;
        this.postalCode = postalCode;
    }

    /**
     * Every part goes under a fixed key and nothing is validated; with org.json, any part left
     * null, such as an unused second line, is dropped from the object rather than sent as null.
     */
    public JSONObject getJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("Type", type);
        jsonObj.put("Line1", line1);
        jsonObj.put("Line2", line2);
        jsonObj.put("City", city);
        jsonObj.put("StateProvince", stateProvince);
        jsonObj.put("PostalCode", postalCode);
        return jsonObj;
    }

}
