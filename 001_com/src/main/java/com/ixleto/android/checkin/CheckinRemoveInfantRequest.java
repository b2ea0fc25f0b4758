/*
 * Builds the JSON body for removing infants: the transaction id and, for each listed passenger,
 * only its index and id, so no other fields of the record are sent.
 */
package com.ixleto.android.checkin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class CheckinRemoveInfantRequest {
    private String transactionId;
    private List<PassengerCheckInRecord> passengers;

    public CheckinRemoveInfantRequest(String tId, List<PassengerCheckInRecord> passList) {
        transactionId = tId;
        passengers = passList;
    }

    public JsonObject getJson() {
        JsonObject returnObject = new JsonObject();
        returnObject.addProperty("TransactionId", transactionId);
        JsonArray passengerArray = new JsonArray();

        // The array follows the list order, and duplicates in the list are sent as duplicate
        // entries.
        for (PassengerCheckInRecord pr : passengers) {
            JsonObject o = new JsonObject();
            o.addProperty("PassengerIndex", pr.getPassengerIndex());
            o.addProperty("PassengerId", pr.getPassengerId());
            passengerArray.add(o);
        }
        returnObject.add("Passengers", passengerArray);
        return returnObject;
    }
}
