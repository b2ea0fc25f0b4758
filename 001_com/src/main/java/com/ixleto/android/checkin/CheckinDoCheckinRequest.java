/*
 * Builds the JSON body for the final check-in call from a transaction id and the passengers being
 * checked in, with one array entry per passenger holding its new bag count, id and index. Each
 * call builds a fresh object, and the passenger list is read at call time, so later changes to
 * that list show up in the output.
 */
package com.ixleto.android.checkin;

import com.ixleto.android.checkin.models.CheckinPassenger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class CheckinDoCheckinRequest {

    private String transactionId;
    private List<CheckinPassenger> passengers;

    public CheckinDoCheckinRequest(String tId, List<CheckinPassenger> checkedInPassengers) {
        transactionId = tId;
        passengers = checkedInPassengers;
    }

    /**
     * Method builds JSON object for API call
     * @param requestHomeBagTags - whether home bag tags are requested
     * @return JSON object
     */
    public JsonObject getJsonObject(boolean requestHomeBagTags) {
        JsonObject returnObject = new JsonObject();
        returnObject.addProperty("TransactionId",transactionId);
        returnObject.addProperty("RequestHomeBagTags",requestHomeBagTags);
        // Both dangerous-goods answers are always sent as false; no constructor or parameter sets
        // them.
        returnObject.addProperty("DangerousGoodsAnswer1",false);
        returnObject.addProperty("DangerousGoodsAnswer2",false);

        JsonArray passengerArray = new JsonArray();
        for (CheckinPassenger p : passengers){
            JsonObject tempObject = new JsonObject();
            // NumBags comes from CheckinUtility.getNewBagsNumber, not straight from the
            // passenger's bag fields.
            tempObject.addProperty("NumBags",CheckinUtility.getNewBagsNumber(p));
            tempObject.addProperty("PassengerId",p.getPassengerId());
            tempObject.addProperty("PassengerIndex",p.getPassengerIndex());
            passengerArray.add(tempObject);
        }
        returnObject.add("Passengers",passengerArray);

        return returnObject;
    }
}
