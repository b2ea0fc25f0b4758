/*
 * Builds the JSON body for a seat selection: the transaction id plus one entry per selected seat,
 * each taken from the seat record's getJsonObject. CheckinChangeSeatsAndPayRequest extends this
 * class and adds fields to the object it returns.
 */
package com.ixleto.android.checkin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CheckinSeatsRequest {

    private String transactionId;
    private ArrayList<CheckinSeatRecord> selectedSeats;

    public CheckinSeatsRequest(String tId, ArrayList<CheckinSeatRecord> selSeats) {
        transactionId = tId;
        selectedSeats = selSeats;
    }

    /**
     * Method builds JSON object for API call
     * @return JSON object
     */
    public JsonObject getJson() {
        JsonObject returnObject = new JsonObject();
        returnObject.addProperty("TransactionId", transactionId);
        JsonArray passengerArray = new JsonArray();

        for (CheckinSeatRecord seat : selectedSeats) {
            passengerArray.add(seat.getJsonObject());
        }

        // The seat entries go under the key Passengers, not under a seat key.
        returnObject.add("Passengers", passengerArray);
        return returnObject;
    }
}
