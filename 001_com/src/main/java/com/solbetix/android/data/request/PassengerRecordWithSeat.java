/*
 * Adds a seat number to a PassengerRecord, both in its JSON and in its validity check.
 */
package com.solbetix.android.data.request;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerRecordWithSeat extends PassengerRecord {
	// NOTE: JSON keys in the properties below are hardwired.
	private String	seatNumber = "";// -> $.["SeatNumber"]

	public PassengerRecordWithSeat(String passengerId, String firstName, String lastName, String seatNumber) {
		super(passengerId, firstName, lastName);
		this.seatNumber = seatNumber;
	}

	// ============================================================
	// OPERATION
	// ============================================================
	@Override
	public JSONObject getJson() throws JSONException {
		JSONObject jsonObj = super.getJson();
		jsonObj.put("SeatNumber", seatNumber);
		return jsonObj;
	}
	
	@Override
	public boolean isValid() {
		// The constructor always replaces the empty-string default with its argument, so a null or
		// empty seat passed in makes the record invalid here.
		boolean ok = super.isValid() && ((seatNumber != null) && (seatNumber.length() > 0));
		return ok;
	}
	
}
