/*
 * Captures one flight's departure and carrier details together with several passengers and their
 * seats, and serializes them as one JSON request tied to a confirmation code. Flight data comes
 * either from a Flight or from the flat fields of a FlightInfoForSeatMap. Both constructors fill
 * the same fields, so toJson produces the same shape whichever one built the object. Each
 * passenger contributes its own JSON through getJson, collected into a Passengers array.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.Airline;
import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.Flight;
import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignSeatsMultiPaxRequest implements IJsonFieldNames {
	/** An identifier for the confirmation to which seat assignments will be applied. */
	private ConfirmationCode confirmationCode;
	
	/** A code for the airport from which the flight departs */
	private String departureAirportCode;

	/** yyyy-MM-dd representation of scheduled departure date */
	private String departureDate;
	
	/** HH:mm representation of scheduled departure time */
	private String departureTime;
	
	/** Airline carrier information for this flight. */
	private AirlineFlight marketedBy;
	
	/** Airline carrier information for this flight. */
	private AirlineFlight operatedBy;
	
	/** The passengers for whom seat assignments will be made. */
	private List<PassengerRecordWithSeat> passengers = new ArrayList<PassengerRecordWithSeat>();
	
	// ---------------------------------------------
	private AssignSeatsMultiPaxRequest() {
	}

	/**
	 * Reads the airport code from the flight's departure leg and formats its scheduled local time
	 * twice: once as the date and once as the time. The passenger list is stored as given, not
	 * copied, so later changes to that list appear in toJson.
	 */
	public AssignSeatsMultiPaxRequest(ConfirmationCode confirmationCode, Flight flight, List<PassengerRecordWithSeat> passengers) {
		this();
		
		this.confirmationCode = confirmationCode;
		this.departureAirportCode = flight.getDeparture().getAirportCode();
		this.departureDate = flight.getDeparture().getScheduledTimeLocal("yyyy-MM-dd");
		this.departureTime = flight.getDeparture().getScheduledTimeLocal("HH:mm");
		this.marketedBy = flight.getMarketedBy();
		this.operatedBy = flight.getOperatedBy();
		this.passengers = passengers;
	}

	/**
	 * Rebuilds the marketing and operating carriers from the seat-map info's separate code, name
	 * and flight-number fields, with one Airline and AirlineFlight pair for each side. The date
	 * and time strings are copied as they are, so they should already be in yyyy-MM-dd and HH:mm
	 * form.
	 */
	public AssignSeatsMultiPaxRequest(ConfirmationCode confirmationCode, FlightInfoForSeatMap smf, List<PassengerRecordWithSeat> passengers) {
		this();
		
		this.confirmationCode = confirmationCode;
		this.departureAirportCode = smf.departureAirportCode;
		this.departureDate = smf.departureDate;
		this.departureTime = smf.departureTime;
		Airline marketAirline = new Airline(smf.marketAirlineCode, smf.marketAirlineName);
		this.marketedBy = new AirlineFlight(marketAirline , smf.marketFlightNumber);
		Airline operateAirline = new Airline(smf.operateAirlineCode, smf.operateAirlineName);	
		this.operatedBy = new AirlineFlight(operateAirline, smf.operateFlightNumber);
		this.passengers = passengers;
	}

	// ---------------------------------------------
	public ConfirmationCode getConfirmationCode() {
		return this.confirmationCode;
	}
	
	// ---------------------------------------------
	public JSONObject toJson() throws JSONException {
		// The departure airport code goes out under the DepartureCityCode key. confirmationCode,
		// marketedBy and operatedBy must be non-null here, or NullPointerException is thrown
		// before the passengers are added.
		JSONObject json = new JSONObject();
		json.put("ConfirmationCode", this.confirmationCode.toString());
		json.put("DepartureCityCode", this.departureAirportCode);
		json.put("DepartureDate", this.departureDate);
		json.put("DepartureTime", this.departureTime);
		json.put("MarketedBy", this.marketedBy.toJson());
		json.put("OperatedBy", this.operatedBy.toJson());
		
		JSONArray jsonPassengerArray = new JSONArray();
		// Elements are iterated as PassengerRecord, so PassengerRecordWithSeat must be a
		// PassengerRecord. A null list throws NullPointerException, and an empty list yields an
		// empty Passengers array.
		for (PassengerRecord passenger : this.passengers) {
			jsonPassengerArray.put(passenger.getJson());
		}
		json.put("Passengers", jsonPassengerArray);
		
		return json;
	}
}
