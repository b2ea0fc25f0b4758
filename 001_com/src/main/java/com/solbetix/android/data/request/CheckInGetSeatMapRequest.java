/*
 * Requests a seat map within a check-in transaction, optionally for a given cabin. Whether a cabin
 * is set decides which keys getJson writes.
 */
package com.solbetix.android.data.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInGetSeatMapRequest extends ACheckInRequest {	
	public static final String NAME = "CheckInGetSeatMapRequest";

	/** Set to null if not being used as it is a conditional member field. */
	private String serviceClass = null;
	private String transactionId;

	// ---------------------------------------------
	public CheckInGetSeatMapRequest() {
	}

	public CheckInGetSeatMapRequest(String transactionId) {
		this.transactionId = transactionId;
		// Clearing the cabin makes getJson send only TransactionId.
		this.serviceClass = null;
	}
	
	public CheckInGetSeatMapRequest(String transactionId, String requestedCabin) {
		this.transactionId  = transactionId;		
		this.serviceClass = requestedCabin;
	}

	// ---------------------------------------------
	@Override
	public JSONObject getJson() throws JSONException {
	    JSONObject json = new JSONObject();
	    
	    json.put("TransactionId", this.transactionId);
	    // Cabin keys appear only when a cabin was given. For example, ("T1", "Y") produces
	    // TransactionId, Class "Y" and an empty UpgradeSegmnetsList, while ("T1") produces
	    // TransactionId alone.
	    if (this.serviceClass != null) {
	    	json.put("Class", this.serviceClass);
	    	json.put("UpgradeSegmnetsList", "");
	    }

		return json;
	}

	@Override
	public String getRequestName() {
		return NAME;
	}

	@Override
	public boolean isValid() {
		return (this.transactionId != null && this.transactionId.length() > 0);
	}
	
	// ---------------------------------------------
	public String getTransactionId() {
		return this.transactionId;
	}
}
