/*
 * Sends a chosen flight-change offer for one flight, identified by its index, within a check-in
 * transaction. The offer writes its own JSON, which is nested under SelectedOffer next to
 * FlightIndex and TransactionId.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.checkin.CheckInChangeFlightOffer;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInChangeFlightRequest extends ACheckInRequest implements IJsonFieldNames {
	public static final String NAME = "CheckInChangeFlightsRequest";

	private String transactionId;
	private CheckInChangeFlightOffer selectedOffer;
	private int flightIndex;
	
	public CheckInChangeFlightRequest(String transactionId, int flightIndex, CheckInChangeFlightOffer selectedOffer) {
		this.transactionId = transactionId;
		this.flightIndex = flightIndex;
		this.selectedOffer = selectedOffer;
	}

	@Override
	public JSONObject getJson() throws JSONException {
	    JSONObject json = new JSONObject();
	    
	    json.put("FlightIndex", this.flightIndex);
	    // selectedOffer is dereferenced here, so it must be set. isValid checks only the
	    // transaction id and the index.
	    json.put("SelectedOffer", this.selectedOffer.getJson());
	    json.put("TransactionId", this.transactionId);
	    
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
		
		// Zero is the lowest index accepted; e.g. flightIndex -1 fails even when the id is valid.
		result = result && (this.flightIndex >= 0);
		
		return result;
	}
	
	// ---------------------------------------------
	public String getTransactionId() {
		return this.transactionId;
	}

	// ---------------------------------------------
	public CheckInChangeFlightOffer getSelectedOffer() {
		return this.selectedOffer;
	}
	
	// ---------------------------------------------
	public int getFlightIndex() {
		return this.flightIndex;
	}
}
