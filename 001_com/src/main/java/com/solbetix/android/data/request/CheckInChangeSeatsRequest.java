/*
 * Bundles a check-in transaction id with per-passenger seat-assignment records and serializes them
 * as one JSON object with a Passengers array. Validity needs a non-empty id, a non-empty list and
 * every record valid. The field names come through the inherited interface of the base request.
 */
package com.solbetix.android.data.request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInChangeSeatsRequest extends ACheckInRequest {	
	public static final String NAME = "CheckInChangeSeatsRequest";
	
	private String transactionId;
	private List<PassengerAssignSeatRecord> passengers;
	
	/**
	 * Leaves both fields null. The class has no setters, so an instance made only this way never
	 * passes isValid.
	 */
	public CheckInChangeSeatsRequest() {
		super();
	}
	
	public CheckInChangeSeatsRequest(String transactionId, List<PassengerAssignSeatRecord> passengers) {
		this();
		
		this.transactionId = transactionId;
		this.passengers = passengers;
	}

	@Override
	public JSONObject getJson() throws JSONException {
	    JSONObject json = new JSONObject();
	    
	    json.put("TransactionId", this.transactionId);

		JSONArray passengerArray = new JSONArray();
		// A null list throws NullPointerException; an empty list yields an empty Passengers array.
		for (PassengerAssignSeatRecord passenger : this.passengers) {
			passengerArray.put(passenger.getJson());
		}
		json.put("Passengers", passengerArray);
 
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
		
		result = result && (this.passengers != null && this.passengers.size() > 0);
		if (result) {
			for (PassengerAssignSeatRecord passenger : this.passengers) {
				// Short-circuiting stops calling isValid after the first invalid record, so the
				// result is false once any record fails.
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
	public List<PassengerAssignSeatRecord> getPassengers() {
		return this.passengers;
	}
}
