/*
 * Describes one passenger in a check-in request: index and id, whether to check them in now, and
 * whether an infant travels with them. Optional parts are secure-flight and international-travel
 * data for the passenger and the infant, plus known traveler and redress numbers. The four
 * required values are set only by the constructor; the optional parts are set through setters and
 * appear in getJson only when non-null.
 */
package com.ixleto.android.checkin;

import com.google.gson.JsonObject;

public class PassengerCheckInRecord {
    private int passengerIndex;
    private String passengerId;
    /**
     * False for a passenger who is in the request but not selected for check-in now.
     */
    private boolean checkInThisPassenger;
    private boolean hasInfant;
    private SecureFlightInfo secureFlightInfo;
    private InternationalTravelInfo internationalTravelInfo;
    private SecureFlightInfo infantSecureFlightInfo;
    private InternationalTravelInfo infantInternationalTravelInfo;
    private String knownTravelerNumber;
    private String redressNumber;

    public PassengerCheckInRecord(int passengerIndex, String passengerId, boolean checkInThisPassenger, boolean hasInfant) {
        this.passengerIndex = passengerIndex;
        this.passengerId = passengerId;
        this.checkInThisPassenger = checkInThisPassenger;
        this.hasInfant = hasInfant;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public int getPassengerIndex() {
        return passengerIndex;
    }

    public void setSecureFlightInfo(SecureFlightInfo secureFlightInfo) {
        this.secureFlightInfo = secureFlightInfo;
    }

    public void setInternationalTravelInfo(InternationalTravelInfo internationalTravelInfo) {
        this.internationalTravelInfo = internationalTravelInfo;
    }

    public void setInfantSecureFlightInfo(SecureFlightInfo secureFlightInfo) {
        this.infantSecureFlightInfo = secureFlightInfo;
    }

    public void setInfantInternationalTravelInfo(InternationalTravelInfo internationalTravelInfo) {
        this.infantInternationalTravelInfo = internationalTravelInfo;
    }

    public void setKnownTravelerNumber(String knownTravelerNumber) {
        this.knownTravelerNumber = knownTravelerNumber;
    }

    public void setRedressNumber(String redressNumber) {
        this.redressNumber = redressNumber;
    }

    /**
     * The required values are always written, and each optional part is added only when set.
     * Nested info objects go through their own getJson at call time, so changes made to them after
     * they were set appear in the next call.
     */
    public JsonObject getJson() {
        JsonObject json = new JsonObject();
        json.addProperty("PassengerIndex", passengerIndex);
        json.addProperty("PassengerId", passengerId);
        json.addProperty("CheckinThisPassenger", checkInThisPassenger);
        json.addProperty("HasInfant", hasInfant);
        if (secureFlightInfo != null) {
            json.add("SecureFlightInfo", secureFlightInfo.getJson());
        }
        if (internationalTravelInfo != null) {
            json.add("InternationalTravelInfo", internationalTravelInfo.getJson());
        }
        if (infantSecureFlightInfo != null) {
            json.add("InfantSecureFlightInfo", infantSecureFlightInfo.getJson());
        }
        if (infantInternationalTravelInfo != null) {
            json.add("InfantInternationalTravelInfo", infantInternationalTravelInfo.getJson());
        }
        if (knownTravelerNumber != null) {
            json.addProperty("KnownTravelerNumber", knownTravelerNumber);
        }
        if (redressNumber != null) {
            json.addProperty("RedressNumber", redressNumber);
        }
        return json;
    }
}
