/*
 * Builds the JSON body for selecting passengers for check-in: the transaction id, each passenger
 * record's own JSON and, when one was given, a US destination address. The two-argument
 * constructor leaves the address null, which drops that key from the output.
 */
package com.ixleto.android.checkin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class CheckinSelectPassengerRequest {
    private String transactionId;
    private List<PassengerCheckInRecord> passengers;
    private USDestinationAddress usDestinationAddress;

    public CheckinSelectPassengerRequest(String tId, List<PassengerCheckInRecord> passList,
                                         USDestinationAddress usDestAddress) {
        // Chains to the two-argument constructor first, then sets the address on top of it.
        this(tId, passList);
        usDestinationAddress = usDestAddress;
    }

    public CheckinSelectPassengerRequest(String tId, List<PassengerCheckInRecord> passList) {
        transactionId = tId;
        passengers = passList;
    }

    public JsonObject getJson() {
        JsonObject returnObject = new JsonObject();
        returnObject.addProperty("TransactionId", transactionId);
        JsonArray passengerArray = new JsonArray();
        for (PassengerCheckInRecord pr : passengers) {
            passengerArray.add(pr.getJson());
        }
        returnObject.add("Passengers", passengerArray);
        if (usDestinationAddress != null) {
            returnObject.add("USDestinationAddress", usDestinationAddress.getJson());
        }
        return returnObject;
    }
}
