/*
 * Extends APassengerRecord with the per-passenger check-in choices and optional secure-flight and
 * international travel details, producing one passenger's JSON entry. The two nested objects are
 * supplied after construction through setters and appear in the JSON only when present.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerCheckInRecord extends APassengerRecord implements IJsonFieldNames {

    private boolean checkInThisPassenger;
    private boolean hasInfant;
    private SecureFlightInfo secureFlightInfo;
    private InternationalTravelInfo internationalTravelInfo;

    public PassengerCheckInRecord(long passengerIndex, String passengerId, boolean checkInThisPassenger, boolean hasInfant) {
        super(passengerIndex, passengerId);
        this.checkInThisPassenger = checkInThisPassenger;
        this.hasInfant = hasInfant;
    }

    /* ============================================================
     * OPERATION
     * ============================================================
     */
    @Override
    public JSONObject getJson() throws JSONException {
        JSONObject jsonObj = super.getJson();
        // The key is spelled "CheckinThisPassenger" with a lower-case i, which differs from the
        // field and getter spelling.
        jsonObj.put("CheckinThisPassenger", checkInThisPassenger);
        jsonObj.put("HasInfant", hasInfant);
        // Nested details are embedded as JSON objects only when set; a null one leaves its key
        // absent, so the output depends on whether the setters were called before getJson.
        if (secureFlightInfo != null) jsonObj.put("SecureFlightInfo", secureFlightInfo.getJson());
        if (internationalTravelInfo != null) jsonObj.put("InternationalTravelInfo", internationalTravelInfo.getJson());
        return jsonObj;
    }

    /* ============================================================
     * ACCESS
     * ============================================================
     */
    public boolean isCheckInThisPassenger() {
        return checkInThisPassenger;
    }

    public boolean hasInfant() {
        return hasInfant;
    }

    public SecureFlightInfo getSecureFlightInfo() {
        return secureFlightInfo;
    }

    public void setSecureFlightInfo(SecureFlightInfo secureFlightInfo) {
        this.secureFlightInfo = secureFlightInfo;
    }

    public InternationalTravelInfo getInternationalTravelInfo() {
        return internationalTravelInfo;
    }

    public void setInternationalTravelInfo(InternationalTravelInfo internationalTravelInfo) {
        this.internationalTravelInfo = internationalTravelInfo;
    }

}
