package com.solbetix.android.web;

import com.solbetix.android.data.flights.FlightAlert;
import com.solbetix.android.data.flights.FlightPriorityListResponse;
import com.solbetix.android.data.flights.FlightSchedule;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.data.request.AlertRequest;
import com.solbetix.android.exception.SolbeTixException;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for Flight based Web services
 *
 *
 */
public class FlightServices extends AWebServices
{
	/**
	 * The *_PATH constants are relative paths passed through createEncodedURL, while
	 * FLIGHTS_BASE_URL and ALERTS_URL below build on BASE_URL and are used as request URLs as they
	 * stand.
	 */
	public static final String		FLIGHTS_BASE_URL_PATH		= "/1/Flights";
	public static final String		FLIGHT_STATUS_URL_PATH		= FLIGHTS_BASE_URL_PATH + "/Status/";
	public static final String		PRIORITY_LIST_URL			= FLIGHTS_BASE_URL_PATH + "/prioritylist/";
	public static final String		SCHEDULES_URL_PATH			= FLIGHTS_BASE_URL_PATH + "/Schedule/";

	/**
	 * These defaults are static and shared by every call that passes no options, so changing one
	 * of them, for example with setUserAuthToken, changes it for all later calls too.
	 */
	private static final WebServiceOptions ALERT_DEFAULTS = new WebServiceOptions( false );
	private static final WebServiceOptions SCHEDULE_DEFAULTS = new WebServiceOptions( false );
	private static final WebServiceOptions STATUS_DEFAULTS = new WebServiceOptions( true );

	public static final String		FLIGHTS_BASE_URL	= BASE_URL + "/Flights";
	public static final String		ALERTS_URL			= FLIGHTS_BASE_URL + "/Alerts";
	
	/**
	 * Delete every alert this user has for the given flight
	 * 
	 * @param mediaAddress
	 * @param departureDate
	 * @param flightNumber
	 * @throws SolbeTixException
	 */
	public static void getAndDeleteAlert( String mediaAddress, Date departureDate, String flightNumber ) throws SolbeTixException
	{
		// Sends one delete request per alert found. If there are no alerts, nothing is deleted. A
		// failed delete throws and leaves the remaining alerts in place.
		List<FlightAlert> alerts = getFlightAlerts( mediaAddress, departureDate, flightNumber );
		for ( FlightAlert a : alerts )
			deleteFlightAlert( a.getAlertId() );
	}
	
	/**
	 * Get current list of subscribable flights for a given mediaAddress
	 * 
	 * @param mediaAddress
	 * @return
	 * @throws SolbeTixException
	 */
	public static List<FlightAlert> getFlightAlerts( String mediaAddress ) throws SolbeTixException
	{
		return getFlightAlerts( mediaAddress, null, null, ALERT_DEFAULTS );
	}

	/**
	 * Get current list of subscribable flights for a given mediaAddress
	 * 
	 * @param mediaAddress
	 * @param options
	 * @return
	 * @throws SolbeTixException
	 */
	public static List<FlightAlert> getFlightAlerts( String mediaAddress, WebServiceOptions options ) throws SolbeTixException
	{
		return getFlightAlerts( mediaAddress, null, null, options );
	}

	/**
	 * Get current list of subscribable flights for a given mediaAddress
	 * 
	 * @param mediaAddress
	 * @return
	 * @throws SolbeTixException
	 */
	public static List<FlightAlert> getFlightAlerts( String mediaAddress, Date departureDate, String flightNumber ) throws SolbeTixException
	{
		return getFlightAlerts( mediaAddress, departureDate, flightNumber, ALERT_DEFAULTS );
	}

	/**
	 * Get current list of subscribable flights for a given mediaAddress
	 * 
	 * @param mediaAddress
	 * @param options
	 * @return
	 * @throws SolbeTixException
	 */
	public static List<FlightAlert> getFlightAlerts( String mediaAddress, Date departureDate, String flightNumber, WebServiceOptions options ) throws SolbeTixException
	{
		// A null or empty media address is rejected before any URL is built. Date and flight
		// number are optional filters.
		if ( ( mediaAddress == null ) || ( mediaAddress.length() == 0 ) )
			throw new SolbeTixException( "The mediaAddress is required" );

		StringBuffer url;

		try
		{
			url = new StringBuffer( ALERTS_URL ).append( "?mediaaddress=" ).append( URLEncoder.encode( mediaAddress, "UTF-8" ) );
		}
		catch ( UnsupportedEncodingException e )
		{
			url = new StringBuffer( ALERTS_URL ).append( "?mediaaddress=" ).append( mediaAddress );
		}
		
		// SimpleDateFormat is not thread-safe, so each call makes its own formatter. It formats in
		// the default time zone, so the day sent can differ from the Date's UTC day.
		if ( departureDate != null )
		{
			try
			{
				url.append( "&departureDate=" ).append( URLEncoder.encode( new SimpleDateFormat( "yyyy-MM-dd" ).format( departureDate ), "UTF-8" ) );
			}
			catch ( UnsupportedEncodingException e )
			{
				url.append( "&departureDate=" ).append( new SimpleDateFormat( "yyyy-MM-dd" ).format( departureDate ) );
			}
		}
		
		// The date filter is added whenever it is non-null, but the flight number is added only
		// when it is also non-empty. Parameter names are sent exactly as spelled here.
		if ( ( flightNumber != null ) && ( flightNumber.length() > 0 ) )
		{
			try
			{
				url.append( "&flightnumber=" ).append( URLEncoder.encode( flightNumber, "UTF-8" ) );
			}
			catch ( UnsupportedEncodingException e )
			{
				url.append( "&flightnumber=" ).append( flightNumber );
			}
		}

		// Every element must be a JSON object. A single bad element fails the whole call with
		// SolbeTixException, and no partial list is returned.
		JSONArray jsonAlerts = getJSONArray( url.toString(), options );

		List<FlightAlert> output = new ArrayList<FlightAlert>();
		try
		{
			for ( int i = 0; i < jsonAlerts.length(); i++ )
				output.add( new FlightAlert( jsonAlerts.getJSONObject( i ) ) );
		}
		catch ( JSONException e )
		{
			throw new SolbeTixException( "Improper JSON format" );
		}
		return output;
	}
	
	/**
	 * Create a list of flight alerts
	 * 
	 * @param alerts
	 * @throws SolbeTixException
	 */
	public static void createFlightAlert( List<AlertRequest> alerts ) throws SolbeTixException
	{
		createFlightAlert( alerts, ALERT_DEFAULTS );
	}

	/**
	 * Create a list of flight alerts
	 * 
	 * @param alerts
	 * @param options
	 * @throws SolbeTixException
	 */
	public static void createFlightAlert( List<AlertRequest> alerts, WebServiceOptions options ) throws SolbeTixException
	{
		// A null or empty list returns without sending any request.
		if ( ( alerts == null ) || ( alerts.size() == 0 ) )
			return;

		JSONObject json = new JSONObject();
		try
		{
			JSONArray jsonAlerts = new JSONArray();
			for ( AlertRequest a : alerts )
				jsonAlerts.put( a.getJson() );
			// Request body shape: {"AlertRequests":[...]}, with one entry per request in list
			// order.
			json.put( "AlertRequests", jsonAlerts );
		}
		catch ( JSONException e )
		{
			throw new SolbeTixException( "Error creating JSON request" );
		}
			
		// The response array is not read. Only a thrown exception tells the caller that creation
		// failed.
		getJSONArray( ALERTS_URL, json, options );
	}

	/**
	 * Delete a flight alert
	 * 
	 * @param alertId
	 * @throws SolbeTixException
	 */
	public static void deleteFlightAlert( String alertId ) throws SolbeTixException
	{
		deleteFlightAlert( alertId, ALERT_DEFAULTS );
	}
	
	/**
	 * Delete a flight alert
	 * 
	 * @param alertId
	 * @throws SolbeTixException
	 */
	public static void deleteFlightAlert( String alertId, WebServiceOptions options ) throws SolbeTixException
	{
		if ( ( alertId == null ) || ( alertId.length() == 0 ) )
			throw new SolbeTixException( "The alert ID is required" );
			
		// The alert ID is appended without encoding, so it must already be URL-safe. For example,
		// ID 123 becomes ALERTS_URL + "/123?omethod=delete", sent through performPost with no
		// body.
		StringBuffer url = new StringBuffer( ALERTS_URL ).append( "/" ).append( alertId ).append( "?omethod=delete" );
		
		performPost( url.toString(), null, options );
	}
	
	/**
	 * Get the schedule for a given flight
	 * 
	 * @param departureAirportCode
	 * @param arrivalAirportCode
	 * @param departureDate
	 * @return
	 * @throws SolbeTixException
	 */
	public static FlightSchedule getFlightSchedule( String departureAirportCode, String arrivalAirportCode, Date departureDate ) throws SolbeTixException
	{
		return getFlightSchedule( departureAirportCode, arrivalAirportCode, departureDate, SCHEDULE_DEFAULTS );
	}

	/**
	 * Get the schedule for a given flight
	 * 
	 * @param departureAirportCode
	 * @param arrivalAirportCode
	 * @param departureDate
	 * @return
	 * @throws SolbeTixException
	 */
	public static FlightSchedule getFlightSchedule( String departureAirportCode, String arrivalAirportCode, Date departureDate, WebServiceOptions options )
		throws SolbeTixException
	{
		if ( ( departureAirportCode == null ) || ( departureAirportCode.length() == 0 ) )
			throw new SolbeTixException( "The departure airport code is required" );

		if ( ( arrivalAirportCode == null ) || ( arrivalAirportCode.length() == 0 ) )
			throw new SolbeTixException( "The arrival airport code is required" );

		if ( departureDate == null )
			throw new SolbeTixException( "The departure date is required" );

		// Codes are only checked for being non-empty, not for format. For example, ANC, SEA and a
		// date give "/1/Flights/Schedule/ANC-SEA/yyyy-MM-dd", with the date in the default time
		// zone.
		StringBuffer urlPath = new StringBuffer( SCHEDULES_URL_PATH ).append( departureAirportCode ).append( "-" ).append( arrivalAirportCode ).append( "/" ).append( 
				new SimpleDateFormat( "yyyy-MM-dd" ).format( departureDate ) );

		try
		{
			String url = createEncodedURL( urlPath.toString() );
			return new FlightSchedule( getJSONObject( url, options ) );
		}
		catch ( URISyntaxException uriEx )
		{
			throw new SolbeTixException( "Problem creating request for Alaska Airlines Web service", uriEx);
		}
		catch ( ParseException ex )
		{
			throw new SolbeTixException( "Problem converting JSON result", ex);
		}
		catch ( JSONException jsonEx )
		{
			throw new SolbeTixException( "Problem converting JSON result", jsonEx );
		}
	}

	/**
	 * Get the latest status about a given flight
	 * 
	 * @param airlineCode
	 * @param flightNumber
	 * @param departureDate
	 * @return
	 * @throws SolbeTixException
	 */
	public static FlightStatus getFlightStatus( String airlineCode, String flightNumber, Date departureDate )
		throws SolbeTixException
	{
		return getFlightStatus( airlineCode, flightNumber, departureDate, (String) null, null, STATUS_DEFAULTS );
	}

	/**
	 * Get the latest status about a given flight
	 * 
	 * @param airlineCode
	 * @param flightNumber
	 * @param departureDate
	 * @param options
	 * @return
	 * @throws SolbeTixException
	 */
	public static FlightStatus getFlightStatus( String airlineCode, String flightNumber, Date departureDate, WebServiceOptions options )
	throws SolbeTixException
	{
		return getFlightStatus( airlineCode, flightNumber, departureDate, (String) null, null, options );
	}
	
	
	/**
	 * Get the latest status about a given flight
	 * 
	 * @param airlineCode
	 * @param flightNumber
	 * @param departureDate
	 * @return
	 * @throws SolbeTixException
	 */
	public static FlightStatus getFlightStatus( String airlineCode, String flightNumber, Date departureDate,
		String filterStart, String filterEnd ) throws SolbeTixException
	{
		return getFlightStatus( airlineCode, flightNumber, departureDate, filterStart, filterEnd, STATUS_DEFAULTS );
	}
	
	/**
	 * Get the latest status about a given flight
	 * 
	 * @param airlineCode
	 * @param flightNumber
	 * @param departureDate
	 * @return
	 * @throws SolbeTixException
	 */
	public static FlightStatus getFlightStatus( String airlineCode, String flightNumber, Date departureDate,
			String filterStart, String filterEnd, WebServiceOptions options ) throws SolbeTixException
	{
		if ( ( airlineCode == null ) || ( airlineCode.length() == 0 ) )
			throw new SolbeTixException( "The airline code is required" );

		if ( ( flightNumber == null ) || ( flightNumber.length() == 0 ) )
			throw new SolbeTixException( "The flight number is required" );

		if ( departureDate == null )
			throw new SolbeTixException( "The departure date is required" );

		// For example, AS, 100 and a date give "/1/Flights/Status/AS/100/yyyy-MM-dd".
		StringBuffer urlPath =  new StringBuffer( FLIGHT_STATUS_URL_PATH ).append( airlineCode ).append( "/" )
			.append( flightNumber ).append( "/" ).append( new SimpleDateFormat( "yyyy-MM-dd" ).format( departureDate ) );
		// The filter segment "/start-end" is added only when both ends are non-null; a single end
		// is ignored. Empty strings are still appended.
		if ( ( filterStart != null ) && ( filterEnd != null ) )
			urlPath.append( "/" ).append( filterStart ).append( "-" ).append( filterEnd );

		try
		{
			String url = createEncodedURL( urlPath.toString() );
			return new FlightStatus( getJSONObject( url, options ) );
		}
		catch ( URISyntaxException uriEx )
		{
			throw new SolbeTixException( "Problem creating request for Alaska Airlines Web service", uriEx);
		}
		catch ( JSONException jsonEx )
		{
			throw new SolbeTixException( "Problem converting JSON result", jsonEx );
		}
		catch ( ParseException e )
		{
			throw new SolbeTixException( "Problem converting JSON result", e );
		}
	}
	
	/**
	 * Fetches the priority list for one flight leg. All four values are required, and options has
	 * no default here, so the caller must supply it.
	 */
	public static FlightPriorityListResponse getPriorityList( String marketByAirlineCode, String flightNumber, 
		Date departureDate, String departureAirportCode, WebServiceOptions options ) throws SolbeTixException
	{
		if ( ( marketByAirlineCode == null ) || ( marketByAirlineCode.length() == 0 ) )
			throw new SolbeTixException( "The airline code is required" );

		if ( ( flightNumber == null ) || ( flightNumber.length() == 0 ) )
			throw new SolbeTixException( "The flight number is required" );

		if ( departureDate == null )
			throw new SolbeTixException( "The departure date is required" );

		if ( ( departureAirportCode == null ) || ( departureAirportCode.length() == 0 ) )
			throw new SolbeTixException( "The departure airport code is required" );
		
		// For example, AS, 100, a date and SEA give
		// "/1/Flights/prioritylist/AS/100/yyyy-MM-dd/SEA".
		StringBuffer urlPath =  new StringBuffer( PRIORITY_LIST_URL ).append( marketByAirlineCode ).append( "/" )
			.append( flightNumber ).append( "/" ).append( new SimpleDateFormat( "yyyy-MM-dd" ).format( departureDate ) )
			.append( "/" ).append( departureAirportCode );

		try
		{
			String url = createEncodedURL( urlPath.toString() );
			return new FlightPriorityListResponse( getJSONObject( url, options ) );
		}
		catch ( URISyntaxException uriEx )
		{
			throw new SolbeTixException( "Problem creating request for Alaska Airlines Web service", uriEx);
		}
		catch ( JSONException jsonEx )
		{
			throw new SolbeTixException( "Problem converting JSON result", jsonEx );
		}
	}

}
