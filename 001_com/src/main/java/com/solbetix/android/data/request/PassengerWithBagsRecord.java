/*
 * Extends APassengerRecord with a bag count and adds it to the passenger's JSON under "NumBags".
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerWithBagsRecord extends APassengerRecord implements IJsonFieldNames {

    private int numberOfBags;

    /* ============================================================
     * CONSTRUCTION
     * ============================================================
     */
    public PassengerWithBagsRecord(long passengerIndex, String passengerId, int numberOfBags) {
        super(passengerIndex, passengerId);
        // The count is stored as given with no range check, and this class does not override
        // isValid, so zero or negative values reach the JSON unchanged.
        this.numberOfBags = numberOfBags;
    }

    /* ============================================================
     * OPERATION
     * ============================================================
     */
    @Override
    public JSONObject getJson() throws JSONException {
        JSONObject jsonObj = super.getJson();
        // Written as a JSON number, added after whatever the base record puts in.
        jsonObj.put("NumBags", numberOfBags);
        return jsonObj;
    }


    /* ============================================================
     * ACCESS
     * ============================================================
     */
    public int getNumberOfBags() {
        return numberOfBags;
    }

}
