/*
 * Carries only a check-in transaction id, sent as TransactionId, under a fixed request name.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInCancelChangeFlightRequest extends ACheckInRequest implements IJsonFieldNames {	
	public static final String NAME = "CheckInCancelChangeFlightRequest";

	private String transactionId;
	
	public CheckInCancelChangeFlightRequest(String transactionId) {
		this.transactionId= transactionId;
	}

	@Override
	public JSONObject getJson() throws JSONException {
	    JSONObject json = new JSONObject();
	    
	    json.put("TransactionId", this.transactionId);
	    
	    return json;
	}

	@Override
	public String getRequestName() {
		return NAME;
	}

	@Override
	public boolean isValid() {
		// A null or empty id fails; e.g. "" is rejected while any one-character id passes.
		return (this.transactionId != null && this.transactionId.length() > 0);
	}

	// ---------------------------------------------
	public String getTransactionId() {
		return this.transactionId;
	}
}
