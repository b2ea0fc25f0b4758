/*
 * Builds the JSON body of a seat-map request for one flight of a reservation. Each public
 * constructor flattens its flight source into seventeen plain fields. The Flight form reads codes,
 * class, flight numbers and formatted local dates and times from the flight's end points and
 * airline records. The FlightInfoForSeatMap form copies the values it is handed. toJSon then
 * writes every field under a fixed key, and getConfirmationCode is the only read access to that
 * state afterwards.
 */
package com.solbetix.android.data.request;

import com.solbetix.android.data.AirlineFlight;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.Flight;
import com.solbetix.android.data.FlightEndPoint;
import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSeatMapForReservationRequest implements IJsonFieldNames {
	// NOTE: JSON keys in the properties below are hardwired.
	private String arrivalAirportCode; // -> $.["ArrivalCityCode"],
	private String arrivalDate; // -> $.["ArrivalDate"],
	private String arrivalTime; // -> $.["ArrivalTime"],
	private String flightClass; // -> $.["Class"],
	private ConfirmationCode confirmationCode;// -> $.["ConfirmationCode"],
	private String departureAirportCode; // -> $.["DepartureCityCode"],
	private String departureDate; // -> $.["DepartureDate"],
	private String departureTime; // -> $.["DepartureTime"],
	private boolean eligibleForExitRowSeats;// -> $.["EligibleForExitRowSeats"],
	private boolean eligibleForPremiumSeats;// -> $.["EligibleForPremiumSeats"],
	private boolean eligibleForPremiumAccessibleSeats;// -> $.["EligibleForPremiumAccessibleSeats"],
	private String lastName; // -> $.["LastName"],
	private String marketAirlineCode; // -> $.["MarketingAirlineCode"],
	private String marketFlightNumber; // -> $.["MarketingFlightNumber"],
	private String operateAirlineCode; // -> $.["OperatingAirlineCode"],
	private String operateFlightNumber; // -> $.["OperatingFlightNumber"],
	private boolean showUmnr; // -> $.["ShowUMNRSeating"]

	/**
	 * Both public constructors chain here first, so showUmnr starts false and is then overwritten
	 * by the caller's choice.
	 */
	private GetSeatMapForReservationRequest() {
		super();
		showUmnr = false;
	}

	public GetSeatMapForReservationRequest(String lastName, ConfirmationCode confirmationCode, Flight flight, boolean showUnaccompaniedMinorSeating, boolean eligibleForExitRowSeats, boolean eligibleForPremiumSeats, boolean eligibleForPremiumAccessible) {
		this();
		// The flight's two end points and its marketing and operating airline records are
		// dereferenced without checks, so each must be non-null or construction ends with a
		// NullPointerException.
		FlightEndPoint arrival = flight.getArrival();
		FlightEndPoint departure = flight.getDeparture();
		AirlineFlight marketedBy = flight.getMarketedBy();
		AirlineFlight operatedBy = flight.getOperatedBy();
		arrivalAirportCode = arrival.getAirportCode();
		// Each end point's scheduled local time is rendered twice, once with a month/day/year
		// pattern and once with an hour/minute pattern, giving separate date and time strings; the
		// departure side below uses the same two patterns.
		arrivalDate = arrival.getScheduledTimeLocal("MM/dd/yyyy");
		arrivalTime = arrival.getScheduledTimeLocal("hh:mm aa");
		flightClass = flight.getFlightClass();
		this.confirmationCode = confirmationCode;
		departureAirportCode = departure.getAirportCode();
		departureDate = departure.getScheduledTimeLocal("MM/dd/yyyy");
		departureTime = departure.getScheduledTimeLocal("hh:mm aa");
		this.eligibleForExitRowSeats = eligibleForExitRowSeats;
		this.eligibleForPremiumSeats = eligibleForPremiumSeats;
		eligibleForPremiumAccessibleSeats = eligibleForPremiumAccessible;
		this.lastName = lastName;
		marketAirlineCode = marketedBy.getCode();
		// Concatenating with an empty string turns the flight number into text, so the JSON value
		// is a string; for example, 123 becomes "123".
		marketFlightNumber = "" + marketedBy.getFlightNumber();
		operateAirlineCode = operatedBy.getCode();
		operateFlightNumber = "" + operatedBy.getFlightNumber();
		showUmnr = showUnaccompaniedMinorSeating;
	}

	/**
	 * Fields of flightInfo are taken as they are; unlike the Flight constructor, no date or time
	 * formatting happens here, so flightInfo must already hold the strings the request should
	 * carry.
	 */
	public GetSeatMapForReservationRequest(String lastName, ConfirmationCode confirmationCode, FlightInfoForSeatMap flightInfo, boolean showUnaccompaniedMinorSeating, boolean eligibleForExitRowSeats, boolean eligibleForPremiumSeats, boolean eligibleForPremiumAccessible) {
		this();
		arrivalAirportCode = flightInfo.arrivalAirportCode;
		arrivalDate = flightInfo.arrivalDate;
		arrivalTime = flightInfo.arrivalTime;
		flightClass = flightInfo.flightClass;
		this.confirmationCode = confirmationCode;
		departureAirportCode = flightInfo.departureAirportCode;
		departureDate = flightInfo.departureDate;
		departureTime = flightInfo.departureTime;
		this.eligibleForExitRowSeats = eligibleForExitRowSeats;
		this.eligibleForPremiumSeats = eligibleForPremiumSeats;
		eligibleForPremiumAccessibleSeats = eligibleForPremiumAccessible;
		this.lastName = lastName;
		marketAirlineCode = flightInfo.marketAirlineCode;
		marketFlightNumber = "" + flightInfo.marketFlightNumber;
		operateAirlineCode = flightInfo.operateAirlineCode;
		operateFlightNumber = "" + flightInfo.operateFlightNumber;
		showUmnr = showUnaccompaniedMinorSeating;

	}

	// ============================================================
	// ACCESS
	// ============================================================
	public ConfirmationCode getConfirmationCode() {
		return confirmationCode;
	}

	// ============================================================
	// OPERATION
	// ============================================================

	public JSONObject toJSon() throws JSONException {
		// A new object is built on each call, so the request can be serialized repeatedly; with
		// org.json, a field that is still null is left out of the object instead of being sent as
		// a JSON null.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("ArrivalCityCode", arrivalAirportCode);
		jsonObj.put("ArrivalDate", arrivalDate);
		jsonObj.put("ArrivalTime", arrivalTime);
		jsonObj.put("Class", flightClass);
		// toString needs a non-null confirmation code; a null code throws NullPointerException
		// here rather than being omitted like the other fields.
		jsonObj.put("ConfirmationCode", confirmationCode.toString());
		jsonObj.put("DepartureCityCode", departureAirportCode);
		jsonObj.put("DepartureDate", departureDate);
		jsonObj.put("DepartureTime", departureTime);
		jsonObj.put("EligibleForExitRowSeats", eligibleForExitRowSeats);
		jsonObj.put("EligibleForPremiumSeats", eligibleForPremiumSeats);
		jsonObj.put("EligibleForPremiumAccessibleSeats", eligibleForPremiumAccessibleSeats);
		jsonObj.put("LastName", lastName);
		jsonObj.put("MarketingAirlineCode", marketAirlineCode);
		jsonObj.put("MarketingFlightNumber", marketFlightNumber);
		jsonObj.put("OperatingAirlineCode", operateAirlineCode);
		jsonObj.put("OperatingFlightNumber", operateFlightNumber);
		// Unlike the three eligibility flags above, which go out as JSON booleans, this flag is
		// sent as the string "true" or "false".
		jsonObj.put("ShowUMNRSeating", Boolean.toString(showUmnr));
		return jsonObj;

	}

}
