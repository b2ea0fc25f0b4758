/*
 * Builds the check-in request that marks which passengers of a transaction are being checked in.
 * The static factories start from a CheckInTransaction and a chosen set of passenger ids. They
 * make one record per passenger in the transaction, each with its index, id, selected flag and
 * infant flag. getJson sends the transaction id and the records, plus a US destination address
 * when one is set. isValid requires a transaction id and a valid record for each entry.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.Passenger;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInSelectPassengerRequest extends ACheckInRequest {

    public static final String NAME = "CheckInSelectPassengerRequest";

    private String transactionId;
    private List<PassengerCheckInRecord> passengers;
    private USDestinationAddress usDestinationAddress;

    public CheckInSelectPassengerRequest() {
        super();
    }

    public CheckInSelectPassengerRequest(String transactionId, List<PassengerCheckInRecord> passengers, USDestinationAddress usDestinationAddress) {
        this();
        this.transactionId = transactionId;
        this.passengers = passengers;
        this.usDestinationAddress = usDestinationAddress;
    }

    @Override
    public JSONObject getJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("TransactionId", transactionId);

        JSONArray jPassengers = new JSONArray();
        for (PassengerCheckInRecord passengerRecord : passengers) {
            JSONObject jPassenger = passengerRecord.getJson();
            jPassengers.put(jPassenger);
        }
        json.put("Passengers", jPassengers);

        // The address is optional; when it is null the key is left out of the JSON entirely.
        if (usDestinationAddress != null)
            json.put("USDestinationAddress", usDestinationAddress.getJson());

        return json;
    }

    @Override
    public String getRequestName() {
        return NAME;
    }

    @Override
    public boolean isValid() {
        // A null passenger list is skipped and does not make the request invalid, so only the
        // transaction id decides in that case. Each record is checked until the first invalid one,
        // after which ret stays false.
        boolean ret = transactionId != null && transactionId.length() > 0;

        if(passengers != null) {
            for (PassengerCheckInRecord passengerRecord : passengers) {
                if (ret) {
                    ret = passengerRecord.isValid();
                }
            }
        }
        return ret;
    }

    public String getTransactionId() {
        return transactionId;
    }
    public List<PassengerCheckInRecord> getPassengers() {
        return passengers;
    }

    /**
     * Reduces the passengers to their ids in a set, so passengers that share an id count once, and
     * then uses the set-based overload.
     */
    public static CheckInSelectPassengerRequest createForPassengers(CheckInTransaction transaction, List<Passenger> passengers) {
        Set<String> passengerIds = new HashSet<>();
        for (Passenger passenger : passengers) {
            passengerIds.add(passenger.getPassengerId());
        }

        return createForPassengers(transaction, passengerIds);
    }

    /**
     * The output always has one record per passenger in the transaction, not one per chosen id.
     * For example, with three passengers in the transaction and two of their ids in the set, it
     * builds three records, two of them marked selected. Ids not found in the transaction are
     * ignored. No US destination address is set.
     */
    public static CheckInSelectPassengerRequest createForPassengers(CheckInTransaction transaction, Set<String> passengerIds) {
        List<PassengerCheckInRecord> output = new ArrayList<PassengerCheckInRecord>();
        for (CheckInPassenger checkInPassenger : transaction.getPassengers()) {
            boolean isSelectedPassenger = passengerIds.contains(checkInPassenger.getPassengerId());

            output.add(new PassengerCheckInRecord(checkInPassenger.getPassengerIndex(),
                                                  checkInPassenger.getPassengerId(),
                                                  isSelectedPassenger,
                                                  checkInPassenger.hasInfant()));
        }

        return new CheckInSelectPassengerRequest(transaction.getTransactionId(), output, null);
    }
}
