/*
 * Gathers the details of one flight alert and renders them as a flat JSON object: airport, alert
 * type, flight number, departure date, and the address and kind of delivery medium. The departure
 * date is turned into text once, at construction, so getJson only copies stored values.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.AlertType;
import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.data.MediaType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertRequest implements IJsonFieldNames {
	private String airportCode;
	private AlertType alertType;
	private String departureDate;
	private String flightNumber;
	private String mediaAddress;
	private MediaType mediaType;

	public AlertRequest() {
	}
	
	/**
	 * SimpleDateFormat uses the device's default time zone, so the yyyy-MM-dd text depends on
	 * where the code runs. departureDate must not be null, or format throws.
	 */
	public AlertRequest(String airportCode, AlertType alertType, Date departureDate, String flightNumber, String mediaAddress, MediaType mediaType) {
		this();
		
		this.airportCode = airportCode;
		this.alertType = alertType;
		this.flightNumber = flightNumber;
		this.mediaAddress = mediaAddress;
		this.mediaType = mediaType;
		
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		this.departureDate = formatter.format(departureDate);
	}
	
	// ---------------------------------------------
	public JSONObject getJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("AirportCode", this.airportCode);
		// Both enums are sent by constant name through name(), so they must be set. An instance
		// from the no-argument constructor has them null, and getJson throws NullPointerException.
		json.put("AlertType", this.alertType.name());
		json.put("DepartureDate", this.departureDate);
		json.put("FlightNumber", this.flightNumber);
		json.put("MediaAddress", this.mediaAddress);
		json.put("MediaType", this.mediaType.name());
		
		return json;
	}
}
