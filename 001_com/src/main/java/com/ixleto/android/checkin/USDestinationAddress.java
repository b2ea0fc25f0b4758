/*
 * Holds a US destination address and turns it into the JSON object that is nested under
 * USDestinationAddress in the passenger selection request.
 */
package com.ixleto.android.checkin;

import com.google.gson.JsonObject;

public class USDestinationAddress {
    private String type;
    private String line1;
    private String line2;
    private String city;
    private String stateProvince;
    private String postalCode;

    public USDestinationAddress(String address, String line1,
                                String line2, String city,
                                String state, String zip) {
        // The first constructor parameter becomes the Type field, and state and zip map to
        // StateProvince and PostalCode.
        type = address;
        this.line1 = line1;
        this.line2 = line2;
        this.city = city;
        stateProvince = state;
        postalCode = zip;
    }

    public JsonObject getJson() {
        JsonObject returnObject = new JsonObject();
        returnObject.addProperty("Type", type);
        // Gson writes a null field as JSON null, so all six keys are always present; for example,
        // a missing second line gives Line2: null.
        returnObject.addProperty("Line1", line1);
        returnObject.addProperty("Line2", line2);
        returnObject.addProperty("City", city);
        returnObject.addProperty("StateProvince", stateProvince);
        returnObject.addProperty("PostalCode", postalCode);
        return returnObject;
    }
}
