/*
 * Carries a check-in submission: a transaction id, passengers with their bag records, and two
 * yes/no dangerous-goods answers. All of them are written into one JSON object. Validity depends
 * only on the id and the passenger records.
 */
package com.solbetix.android.data.request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInDoCheckinRequest extends ACheckInRequest {
	public static final String NAME = "CheckInDoCheckinRequest";

	private String transactionId;
	private List<PassengerWithBagsRecord> passengers;
	private boolean dangerousGoodsAnswer1;
	private boolean dangerousGoodsAnswer2;
	
	// ---------------------------------------------
	public CheckInDoCheckinRequest() {
		// Leaves every field at its default: a null id, a null list and both answers false. The
		// instance therefore fails isValid.
		super();
	}

	public CheckInDoCheckinRequest(String transactionId, List<PassengerWithBagsRecord> passengers, boolean dangerousGoodsAnswer1, boolean dangerousGoodsAnswer2) {
		this();
		
		this.transactionId = transactionId;
		this.passengers = passengers;
		this.dangerousGoodsAnswer1 = dangerousGoodsAnswer1;
		this.dangerousGoodsAnswer2 = dangerousGoodsAnswer2;
	}

	// ---------------------------------------------
	@Override
	public JSONObject getJson() throws JSONException {
	    JSONObject json = new JSONObject();
	    
	    json.put("TransactionId", this.transactionId);

		JSONArray passengerArray = new JSONArray();
		for (PassengerWithBagsRecord passenger : this.passengers) {
			passengerArray.put(passenger.getJson());
		}
		json.put("Passengers", passengerArray);
		
		// Both answers are sent exactly as given and play no part in isValid.
		json.put("DangerousGoodsAnswer1", this.dangerousGoodsAnswer1);
		json.put("DangerousGoodsAnswer2", this.dangerousGoodsAnswer2);
		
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
		
		// For example, id "T1" with an empty passenger list is invalid. With one passenger, it is
		// valid only if that record's own isValid returns true.
		result = result && (this.passengers != null && this.passengers.size() > 0);
		if (result) {
			for (PassengerWithBagsRecord passenger : this.passengers) {
				result = result && passenger.isValid();
			}
		}
		
		return result;
	}
}
