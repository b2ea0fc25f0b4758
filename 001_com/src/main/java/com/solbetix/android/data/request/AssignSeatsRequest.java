/*
 * Captures the same flight, carrier and confirmation details as the multi-passenger request, but
 * for one passenger. That passenger's id, names and seat are sent as top-level JSON keys rather
 * than inside an array. The seat can be replaced through assignSeat after construction, and toJson
 * sends whichever seat is current when it runs.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.Airline;
import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.Flight;
import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignSeatsRequest implements IJsonFieldNames {
	/** An identifier for the confirmation to which seat assignments will be applied. */
	private ConfirmationCode confirmationCode;
	
	/** A code for the airport from which the flight departs */
	private String departureAirportCode;

	/** yyyy-MM-dd representation of scheduled departure date */
	private String departureDate;
	
	/** HH:mm representation of scheduled departure time */
	private String departureTime;
	
	/** The passenger for whom the seat assignment will be made. */
	private String firstName;
	/**
	 * The remaining fields hold the surname, both carriers, the passenger id and the seat to
	 * assign. None of them is checked before serialization.
	 */
	private String lastName;
	private AirlineFlight marketedBy;
	private AirlineFlight operatedBy;
	private String passengerId;
	private String seatNumber;
	
	// ---------------------------------------------
	private AssignSeatsRequest() {
	}

	/**
	 * Departure airport, date and time come from the flight's departure leg, with date and time
	 * formatted by pattern. The other arguments are stored unchanged.
	 */
	public AssignSeatsRequest(ConfirmationCode confirmationCode, Flight flight, String firstName, String lastName, String passengerId, String seatNumber) {
		this();
		
		this.confirmationCode = confirmationCode;
		this.departureAirportCode = flight.getDeparture().getAirportCode();
		this.departureDate = flight.getDeparture().getScheduledTimeLocal("yyyy-MM-dd");
		this.departureTime = flight.getDeparture().getScheduledTimeLocal("HH:mm");
		this.firstName = firstName;
		this.lastName = lastName;
		this.marketedBy = flight.getMarketedBy();
		this.operatedBy = flight.getOperatedBy();
		this.passengerId = passengerId;
		this.seatNumber = seatNumber;
	}

	/**
	 * Turns the flat seat-map fields back into Airline and AirlineFlight pairs. The assignments
	 * run in a different order than in the other constructor, but the resulting state is the same.
	 */
	public AssignSeatsRequest(ConfirmationCode confirmationCode, FlightInfoForSeatMap smf, String firstName, String lastName, String passengerId, String seatNumber) {
		this();
		
		this.confirmationCode = confirmationCode;
		this.departureAirportCode = smf.departureAirportCode;
		this.departureDate = smf.departureDate;
		this.departureTime = smf.departureTime;
		Airline marketAirline = new Airline(smf.marketAirlineCode, smf.marketAirlineName);
		this.marketedBy = new AirlineFlight(marketAirline , smf.marketFlightNumber);
		Airline operateAirline = new Airline(smf.operateAirlineCode, smf.operateAirlineName);
		this.operatedBy = new AirlineFlight(operateAirline, smf.operateFlightNumber);
		this.passengerId = passengerId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.seatNumber = seatNumber;
	}

	// ---------------------------------------------
	public ConfirmationCode getConfirmationCode() {
		return this.confirmationCode;
	}

	/**
	 * Replaces only the seat. For example, an object built with seat "12A" followed by
	 * assignSeat("14C") sends SeatNumber "14C" from toJson.
	 */
	public void assignSeat(String assignedSeat) {
		this.seatNumber = assignedSeat;
	}
	
	// ---------------------------------------------
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A null confirmationCode, marketedBy or operatedBy throws NullPointerException here,
		// before any passenger field is written.
		json.put("ConfirmationCode", this.confirmationCode.toString());
		json.put("DepartureCityCode", this.departureAirportCode);
		json.put("DepartureDate", this.departureDate);
		json.put("DepartureTime", this.departureTime);
		json.put("MarketedBy", this.marketedBy.toJson());
		json.put("OperatedBy", this.operatedBy.toJson());
		json.put("PassengerId", this.passengerId);
		json.put("FirstName", this.firstName);
		json.put("LastName", this.lastName);
		json.put("SeatNumber", this.seatNumber);
		
		return json;
	}
}
