/*
 * Pairs a check-in transaction id with a list of passenger loyalty records and serializes them as
 * one JSON object, with the records in a Passengers array. isValid accepts the request only with a
 * non-empty id, a non-empty list, and every record reporting itself valid.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.checkin.PassengerLoyaltyRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInAddFfnRequest extends ACheckInRequest implements IJsonFieldNames {
	public static final String NAME = "CheckInAddFfnRequest";

	private String transactionId;
	private List<PassengerLoyaltyRecord> passengers;
	
	public CheckInAddFfnRequest(String transactionId, List<PassengerLoyaltyRecord> passengers) {
		this.transactionId = transactionId;
		this.passengers = passengers;
	}

	@Override
	public JSONObject getJson() throws JSONException {
	    JSONObject json = new JSONObject();
	    
	    json.put("TransactionId", this.transactionId);
	    
	    JSONArray jsonPassengerArray = new JSONArray();
	    // getJson does not check the list itself: a null list throws NullPointerException, and an
	    // empty one yields an empty array.
	    for (PassengerLoyaltyRecord passenger : this.passengers) {
	    	jsonPassengerArray.put(passenger.getJson());
	    }
	    json.put("Passengers", jsonPassengerArray);
	    
	    return json;
	}

	@Override
	public String getRequestName() {
		return NAME;
	}

	@Override
	public boolean isValid() {
		boolean result = true;

		result = result && (this.transactionId != null && this.transactionId.length() > 0);

		// An empty or null list fails here, so the loop below runs only over at least one record.
		result = result && (this.passengers != null && this.passengers.size() > 0);
		if (result) {
			for (PassengerLoyaltyRecord passenger : this.passengers) {
				// After the first invalid record, short-circuiting skips isValid on the rest. For
				// example, with records valid, invalid, valid, the third is never checked and the
				// result is false.
				result = result && passenger.isValid();
			}
		}
		
		return result;
	}
	
	// ---------------------------------------------
	public String getTransactionId() {
		return this.transactionId;
	}
	
	// ---------------------------------------------
	public List<PassengerLoyaltyRecord> getPassengers() {
		return this.passengers;
	}
}
