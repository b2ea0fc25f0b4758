/*
 * Carries the five strings that name one catered flight. They can be given directly or read from
 * JSON, and toJson writes them back under the same keys. It is Serializable so it can travel
 * inside the Serializable FlightFoodOrder that holds it.
 */
package com.solbetix.android.data.catering;

import com.solbetix.android.data.IJsonFieldNames;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identifies the flight a food order is for. The departure date is text in MM-dd-yyyy form.
 */
public class FlightCatering implements IJsonFieldNames, Serializable {

	/**
	 * Fixed version id, so serialized copies stay readable across builds as long as the field
	 * layout still matches.
	 */
	private static final long serialVersionUID = 1L;

	private String airlineCode;
	private String arrivalAirportCode;
	private String departureAirportCode;
	/**
	 * Kept as text and never parsed, so nothing here checks that it really follows the MM-dd-yyyy
	 * form.
	 */
	private String departureDate;
	private String flightNumber;

	public FlightCatering(String airlineCode, String arrivalAirportCode, String departureAirportCode,
			String departureDate, String flightNumber) {
		this.airlineCode = airlineCode;
		this.arrivalAirportCode = arrivalAirportCode;
		this.departureAirportCode = departureAirportCode;
		this.departureDate = departureDate;
		this.flightNumber = flightNumber;
	}

	/**
	 * Every key is required.
	 */
	public FlightCatering(JSONObject json) throws JSONException {
		// Each getString throws JSONException on a missing key, so a partial flight object fails
		// as a whole instead of yielding empty fields.
		this(json.getString(AIRLINE_CODE), json.getString(ARRIVAL_AIRPORT_CODE), json.getString(DEPARTURE_AIRPORT_CODE),
				json.getString(DEPARTURE_DATE), json.getString(FLIGHT_NUMBER));
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getArrivalAirportCode() {
		return arrivalAirportCode;
	}

	public String getDepartureAirportCode() {
		return departureAirportCode;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	/**
	 * JSONObject.put with a null value removes the key, so a field passed as null to the first
	 * constructor is left out of the output.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(AIRLINE_CODE, airlineCode);
		json.put(ARRIVAL_AIRPORT_CODE, arrivalAirportCode);
		json.put(DEPARTURE_AIRPORT_CODE, departureAirportCode);
		json.put(DEPARTURE_DATE, departureDate);
		json.put(FLIGHT_NUMBER, flightNumber);
		return json;
	}
}
