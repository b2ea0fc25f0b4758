/*
 * Asks, within a check-in transaction, for available flights, passing a flag that goes out as
 * GetEarlierFlights. Only the transaction id decides validity.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInAvailableFlightsRequest extends ACheckInRequest implements IJsonFieldNames {
	public static final String NAME = "CheckInAvailableFlightsRequest";
	
	private String transactionId;
	private boolean isEarlierFlights;
	
	public CheckInAvailableFlightsRequest(String transactionId, boolean isEarlierFlights) {
		this.transactionId = transactionId;
		this.isEarlierFlights = isEarlierFlights;
	}

	@Override
	public JSONObject getJson() throws JSONException {
	    JSONObject json = new JSONObject();
	    json.put("TransactionId", this.transactionId);
	    // The flag is sent as a JSON true or false. Either value is accepted, since isValid
	    // ignores it.
	    json.put("GetEarlierFlights", this.isEarlierFlights);
	    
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

	// ---------------------------------------------
	public boolean getIsEarlierFlights() {
		return this.isEarlierFlights;
	}
}
