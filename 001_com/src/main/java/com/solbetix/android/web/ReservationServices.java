/*
 * Builds request URLs and bodies for reservation web service calls, fetches JSON through the
 * inherited getJSONObject, and wraps each reply in a data object: day-of-flight details,
 * reservations, seat maps, seat assignment outcomes and location-event replies. Each operation has
 * a short overload that supplies one of the shared static default option sets, and a full overload
 * that takes caller options. Checked JSON, URI and parse errors are rethrown as SolbeTixException
 * with the original as the cause. The day-of-flight calls return null, without making any request,
 * when the carrier is not in the inherited whitelist.
 */
package com.solbetix.android.web;

import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.data.Reservation;
import com.solbetix.android.data.TicketNumber;
import com.solbetix.android.data.dof.DayOfFlightInfo;
import com.solbetix.android.data.dof.DayOfFlightMultiPaxInfo;
import com.solbetix.android.data.location.EarlierFlightsLocationInterest;
import com.solbetix.android.data.location.LocationEventRequest;
import com.solbetix.android.data.request.AssignSeatsMultiPaxRequest;
import com.solbetix.android.data.request.AssignSeatsRequest;
import com.solbetix.android.data.request.DayOfFlightMultiPaxRequest;
import com.solbetix.android.data.request.GetSeatMapForReservationRequest;
import com.solbetix.android.data.seating.SeatMap;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.NoChangeException;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationServices extends AWebServices {
	private static final boolean			LOCAL_LOGD								= false;
	private static final String				TAG										= "ReservationServices";
	public static final String				RESERVATIONS_URL_PATH					= "/1/Reservations";
	public static final String				DAY_OF_FLIGHT_URL_PATH					= "/1/Reservations/DayOfFlight/";
	public static final String				MULTI_DAY_OF_FLIGHT_URL					= "/1/Reservations/dayofflight";
	public static final String				RESERVATIONS_URL						= BASE_URL + "/Reservations";
	public static final String				LOCATION_EVENT_URL						= RESERVATIONS_URL + "/locationevent";
	public static final String				LAST_MODIFIED_DATE_FORMAT				= "yyyy-MM-dd'T'HH:mm";
	public static final String				RESERVATION_BAD_LASTNAME_ERROR_CODE		= "-3003";
	public static final String				REVERVATION_NO_ACCESS_ERROR_CODE		= "-3004";
	public static final String				REVERVATION_CANCELLED_ERROR_CODE		= "-3007";

	/**
	 * Each option set is a single shared instance handed to every call that omits options.
	 * Changing one, for example its timeout, therefore affects all later default calls. Reads of
	 * day-of-flight, reservation and seat-map data turn the cache on, while seat assignment and
	 * location events turn it off.
	 */
	private static final WebServiceOptions	DOF_DEFAULTS							= new WebServiceOptions(true);
	private static final WebServiceOptions	RESERVATION_DEFAULTS					= new WebServiceOptions(true);
	private static final WebServiceOptions	SEAT_DEFAULTS							= new WebServiceOptions(true);
	private static final WebServiceOptions	SEAT_ASSIGN_DEFAULTS					= new WebServiceOptions(false);
	private static final WebServiceOptions	LOCATION_EVENT_DEFAULTS					= new WebServiceOptions(false);

	/**
	 * Get Day of Flight Info
	 */
	public static DayOfFlightInfo getDayOfFlightInfo(	ConfirmationCode confCode,
														String airline,
														String flightNumber,
														Date departureDate,
														String departureCity,
														String passengerFirstName,
														String passengerLastName) throws SolbeTixException {
		return getDayOfFlightInfo(	confCode,
									airline,
									flightNumber,
									departureDate,
									departureCity,
									passengerFirstName,
									passengerLastName,
									DOF_DEFAULTS);
	}

	public static DayOfFlightInfo getDayOfFlightInfo(	ConfirmationCode confCode,
														String airline,
														String flightNumber,
														Date departureDate,
														String departureCity,
														String passengerFirstName,
														String passengerLastName,
														WebServiceOptions options) throws SolbeTixException {
		DayOfFlightInfo returnValue = null;

		// The whitelist check runs before input validation. An airline outside the whitelist
		// therefore yields null even when other fields are missing, and no request is sent.
		if (!carrierWhiteList.contains(airline)) {
			return returnValue;
		}

		// Every field is required: isValidInput is applied to the strings and the confirmation
		// code, while the date only has to be non-null.
		if (	!isValidInput(confCode)
				|| !isValidInput(airline)
				|| !isValidInput(flightNumber)
				|| departureDate == null
				|| !isValidInput(departureCity)
				|| !isValidInput(passengerFirstName)
				|| !isValidInput(passengerLastName)) {
			throw new SolbeTixException("All fields are required for the day of flight webservice call");
		}

		JSONObject jsonObject = null;

		try {
			// The path puts the last name before the first name; for code ABC123, airline XX,
			// flight 100 and city SEA it becomes
			// /1/Reservations/DayOfFlight/ABC123/XX/100/<yyyy-MM-dd>/SEA/LAST/FIRST before
			// createEncodedURL receives it.
			StringBuffer urlPath = new StringBuffer(DAY_OF_FLIGHT_URL_PATH);
			urlPath.append(confCode.getCode()).append("/").append(airline).append("/").append(flightNumber).append("/");
			// convert date to string
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
			urlPath.append(dateFormatter.format(departureDate)).append("/").append(departureCity);
			urlPath.append("/").append(passengerLastName).append("/").append(passengerFirstName);

			String url = createEncodedURL(urlPath.toString());

			jsonObject = getJSONObject(url, options);
			returnValue = new DayOfFlightInfo(jsonObject);
		}
		catch (URISyntaxException uriEx) {
			throw new SolbeTixException("Problem creating request for Alaska Airlines Web service", uriEx);
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem converting JSON result", jsonEx);
		}

		return returnValue;
	}

	public static DayOfFlightMultiPaxInfo getDayOfFlightInfo(DayOfFlightMultiPaxRequest request)
			throws SolbeTixException {
		return getDayOfFlightInfo(request, DOF_DEFAULTS);
	}

	public static DayOfFlightMultiPaxInfo getDayOfFlightInfo(	DayOfFlightMultiPaxRequest request,
																WebServiceOptions options) throws SolbeTixException {
		DayOfFlightMultiPaxInfo returnValue = null;
		// Unlike the single-passenger overload, validation comes first here. A null or invalid
		// request throws even for a non-whitelisted carrier, and the carrier is read from the
		// marketing airline's code.
		if (request == null || !request.isValid()) {
			throw new SolbeTixException("All fields are required for the day of flight webservice call");
		}

		if (!carrierWhiteList.contains(request.getMarketedBy().getAirline().getCode())) {
			return returnValue;
		}

		JSONObject jsonObject = null;

		try {
			String url = createEncodedURL(MULTI_DAY_OF_FLIGHT_URL);

			// The request travels only as the JSON body to a fixed path; none of its fields go
			// into the URL.
			jsonObject = getJSONObject(url, request.toJson(), options);
			returnValue = new DayOfFlightMultiPaxInfo(jsonObject);
		}
		catch (URISyntaxException uriEx) {
			throw new SolbeTixException("Problem creating request for Alaska Airlines Web service", uriEx);
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem converting JSON result", jsonEx);
		}

		return returnValue;
	}

	public static Reservation getReservation(String lastName, TicketNumber ticketNumber) throws SolbeTixException {
		// A null lastModified leaves the lastModified query parameter out entirely.
		return getReservation(lastName, ticketNumber, null, RESERVATION_DEFAULTS);
	}

	public static Reservation getReservation(String lastName, TicketNumber ticketNumber, WebServiceOptions options)
			throws SolbeTixException {
		return getReservation(lastName, ticketNumber, null, options);
	}

	/**
	 * The overloads above declare only SolbeTixException yet reach this call. So
	 * NoChangeException must be unchecked or a subtype of SolbeTixException.
	 */
	public static Reservation getReservation(String lastName, TicketNumber ticketNumber, Date lastModified)
			throws SolbeTixException, NoChangeException {
		return getReservation(lastName, ticketNumber, lastModified, RESERVATION_DEFAULTS);
	}

	/**
	 * Get reservation information by last name and ticket number.
	 * 
	 * @param lastName
	 * @param ticketNumber
	 * @param lastModified
	 * @param options
	 * @return
	 * @throws SolbeTixException
	 */
	public static Reservation getReservation(	String lastName,
												TicketNumber ticketNumber,
												Date lastModified,
												WebServiceOptions options) throws SolbeTixException, NoChangeException {
		Reservation returnValue = null;
		// An empty string is rejected like null, but a name made only of spaces passes this check.
		if (lastName == null || lastName.length() == 0) {
			throw new SolbeTixException("Last name required to get a reservation");
		}

		if (ticketNumber == null || !ticketNumber.isValid()) {
			throw new SolbeTixException("Ticket Number required to get a reservation");
		}

		// This overload starts from the absolute RESERVATIONS_URL and encodes the name and ticket
		// number itself with the one-argument URLEncoder.encode, which uses the platform default
		// charset. It never calls createEncodedURL, so no URISyntaxException can arise here.
		StringBuffer url = new StringBuffer(RESERVATIONS_URL);
		url.append("?lastname=").append(URLEncoder.encode(lastName));
		url.append("&ticketNumber=").append(URLEncoder.encode(ticketNumber.getTicketNumber()));
		// activeOnly=true is sent on every reservation lookup, in both this overload and the
		// confirmation-code one.
		url.append("&activeOnly=true");
		if (lastModified != null) {
			// lastModified is formatted to the minute in the default time zone, with no seconds,
			// and appended without URL encoding.
			SimpleDateFormat dateFormatter = new SimpleDateFormat(LAST_MODIFIED_DATE_FORMAT);
			url.append("&lastModified=").append(dateFormatter.format(lastModified));
		}

		// getJSONObject sits outside the try, so anything it throws reaches the caller unchanged;
		// only building the Reservation is wrapped.
		JSONObject jsonObject = getJSONObject(url.toString(), options);

		try {
			// The last name is passed to the Reservation as well as sent in the query.
			returnValue = new Reservation(jsonObject, lastName);
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem parsing JSON in getReservation", jsonEx);
		}
		catch (ParseException e) {
			throw new SolbeTixException("Problem parsing JSON in getReservation", e);
		}
		return returnValue;
	}

	public static Reservation getReservation(String lastName, ConfirmationCode code) throws SolbeTixException {
		return getReservation(lastName, code, null, RESERVATION_DEFAULTS);
	}

	public static Reservation getReservation(String lastName, ConfirmationCode code, WebServiceOptions options)
			throws SolbeTixException {
		return getReservation(lastName, code, null, options);
	}

	public static Reservation getReservation(String lastName, ConfirmationCode code, Date lastModified)
			throws SolbeTixException {
		return getReservation(lastName, code, lastModified, RESERVATION_DEFAULTS);
	}

	public static Reservation getReservation(	String lastName,
												ConfirmationCode code,
												Date lastModified,
												WebServiceOptions options) throws SolbeTixException {
		Reservation returnValue = null;

		if (lastName == null || lastName.length() == 0) {
			throw new SolbeTixException("Last name required to get a reservation");
		}

		if (code == null || !code.isValid()) {
			throw new SolbeTixException("Confirmation code required to get a reservation");
		}

		// This overload puts the confirmation code in a relative path and builds the query
		// separately, appending lastName and lastModified as they are. Both strings then go to
		// createEncodedURL. For code ABC123 and name LAST with no lastModified, the query is
		// lastname=LAST&activeOnly=true.
		StringBuilder url = new StringBuilder(RESERVATIONS_URL_PATH);
		url.append("/").append(code.getCode());
		StringBuilder params = new StringBuilder("lastname=");
		params.append(lastName).append("&activeOnly=true");

		if (lastModified != null) {
			SimpleDateFormat dateFormatter = new SimpleDateFormat(LAST_MODIFIED_DATE_FORMAT);
			params.append("&lastModified=").append(dateFormatter.format(lastModified));
		}

		JSONObject jsonObject = null;
		try {
			// Unlike the ticket-number overload, building the URL and fetching both sit inside the
			// try here.
			String absoluteURL = createEncodedURL(url.toString(), params.toString());
			jsonObject = getJSONObject(absoluteURL, options);
			returnValue = new Reservation(jsonObject, lastName);
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem parsing JSON in getReservation", jsonEx);
		}
		catch (URISyntaxException uriEx) {
			throw new SolbeTixException("Problem creating request for Alaska Airlines Web service", uriEx);
		}
		catch (ParseException e) {
			throw new SolbeTixException("Problem parsing JSON in getReservation", e);
		}

		return returnValue;
	}

	public static SeatMap getSeatMap(GetSeatMapForReservationRequest request) throws SolbeTixException {
		return getSeatMap(request, SEAT_DEFAULTS);
	}

	public static SeatMap getSeatMap(GetSeatMapForReservationRequest request, WebServiceOptions options)
			throws SolbeTixException {
		SeatMap returnValue = null;

		StringBuffer url = new StringBuffer(RESERVATIONS_URL);
		// The confirmation code is read before the try, so the request must carry one. The seat
		// map comes from RESERVATIONS_URL/{code}/seatmaps, with the request's JSON as the body.
		url.append("/").append(request.getConfirmationCode().getCode()).append("/seatmaps");

		try {
			JSONObject jsonInput = request.toJSon();
			JSONObject jsonOutput = getJSONObject(url.toString(), jsonInput, options);
			returnValue = new SeatMap(jsonOutput);
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem parsing JSON in getSeatMap", jsonEx);
		}
		catch (ParseException e) {
			throw new SolbeTixException("Problem parsing JSON in getSeatMap", e);
		}

		return returnValue;
	}

	public static boolean assignSeat(AssignSeatsRequest request) throws SolbeTixException {
		return assignSeat(request, SEAT_ASSIGN_DEFAULTS);
	}

	public static boolean assignSeat(AssignSeatsRequest request, WebServiceOptions options) throws SolbeTixException {
		StringBuffer url = new StringBuffer(RESERVATIONS_URL);
		// A single-passenger assignment goes to /seats, whereas assignSeats below uses
		// /passengers/seats for a multi-passenger request.
		url.append("/").append(request.getConfirmationCode().getCode()).append("/seats");
		boolean returnValue = false;

		try {
			JSONObject jsonInput = request.toJson();
			JSONObject jsonOutput = getJSONObject(url.toString(), jsonInput, options);

			// The result is the service's Success flag. getBoolean throws JSONException when the
			// key is missing or cannot be read as a boolean, and the caller then sees
			// SolbeTixException rather than false.
			returnValue = jsonOutput.getBoolean("Success");
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem parsing JSON in getSeatMap", jsonEx);
		}

		return returnValue;
	}

	public static boolean assignSeats(AssignSeatsMultiPaxRequest request) throws SolbeTixException {
		return assignSeats(request, SEAT_ASSIGN_DEFAULTS);
	}

	public static boolean assignSeats(AssignSeatsMultiPaxRequest request, WebServiceOptions options)
			throws SolbeTixException {
		StringBuffer url = new StringBuffer(RESERVATIONS_URL);
		url.append("/").append(request.getConfirmationCode().getCode()).append("/passengers/seats");
		boolean returnValue = false;

		try {
			JSONObject jsonInput = request.toJson();
			JSONObject jsonOutput = getJSONObject(url.toString(), jsonInput, options);

			// The Success flag is read the same way as in assignSeat.
			returnValue = jsonOutput.getBoolean("Success");
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem parsing JSON in getSeatMap", jsonEx);
		}

		return returnValue;
	}

	public static EarlierFlightsLocationInterest reportLocationEvent(LocationEventRequest request)
			throws SolbeTixException {
		return reportLocationEvent(request, LOCATION_EVENT_DEFAULTS);
	}

	public static EarlierFlightsLocationInterest reportLocationEvent(	LocationEventRequest request,
																		WebServiceOptions options)
			throws SolbeTixException {
		EarlierFlightsLocationInterest returnValue = null;

		// The event goes to a fixed URL with the request's JSON as the body; by default
		// LOCATION_EVENT_DEFAULTS keeps caching off.
		StringBuffer url = new StringBuffer(LOCATION_EVENT_URL);

		try {
			JSONObject jsonInput = request.getJson();
			JSONObject jsonOutput = getJSONObject(url.toString(), jsonInput, options);
			returnValue = new EarlierFlightsLocationInterest(jsonOutput);
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem parsing JSON in locationEvent", jsonEx);
		}

		return returnValue;
	}
}
