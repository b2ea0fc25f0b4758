/*
 * Resolves a single airport code to an Airport, and searches airports by text with an optional
 * result limit and context key. It builds URLs under AIRPORTS_URL and fetches them through the
 * inherited GET helpers. The single lookup reads one object's Location field. The search turns
 * each array entry into an Airport. A single lookup and a search default to separate option
 * objects, built with true and false respectively.
 */
package com.solbetix.android.web;

import com.solbetix.android.data.Airport;
import com.solbetix.android.data.ContextKey;
import com.solbetix.android.exception.SolbeTixException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportServices extends AWebServices {
	
	private static final WebServiceOptions LOOKUP_DEFAULTS = new WebServiceOptions(true);
	private static final WebServiceOptions SEARCH_DEFAULTS = new WebServiceOptions(false);
	
	/**
	 * Fixed from BASE_URL when the class loads.
	 */
	public static final String AIRPORTS_URL = AirportServices.BASE_URL + "/airports";
	
	public static Airport getAirport(String airportCode) throws SolbeTixException {
		return getAirport(airportCode, LOOKUP_DEFAULTS);
	}
	
	public static Airport getAirport(String airportCode, WebServiceOptions options) throws SolbeTixException {
		try {
			// The code is appended as a path segment without encoding.
			String url = AIRPORTS_URL + "/" + airportCode;
			// A missing or non-string Location raises JSONException, which is rewrapped below.
			String location = getJSONObject(url, options).getString("Location");
			return new Airport(airportCode, location);
		} catch (JSONException jsonEx) {
            throw new SolbeTixException("Problem parsing data from web service", jsonEx);
		}
	}

	public static List<Airport> getAirports( String lookup ) throws SolbeTixException {
		return getAirports(lookup, null, ContextKey.none, SEARCH_DEFAULTS);
	}

	public static List<Airport> getAirports( String lookup, WebServiceOptions options ) throws SolbeTixException {
		return getAirports(lookup, null, ContextKey.none, options);
	}

	public static List<Airport> getAirports( String lookup, Integer maxResults, ContextKey contextKey ) throws SolbeTixException {
		return getAirports(lookup, maxResults, contextKey, SEARCH_DEFAULTS);
	}

	/**
	 * The first parameter added gets '?' and later ones get '&'. For example, lookup "san fran"
	 * with maxResults 5 gives ".../airports?lookup=san+fran&maxresults=5", because URLEncoder
	 * turns the space into '+'. Null or empty lookup, null or non-positive maxResults, and a null
	 * or none context key are each left out.
	 */
	public static List<Airport> getAirports( String lookup, Integer maxResults, ContextKey contextKey, WebServiceOptions options ) throws SolbeTixException {
		List<Airport> airports = new ArrayList<Airport>();

		StringBuilder url = new StringBuilder(AIRPORTS_URL);

        boolean addedParam = false;
		if (lookup != null && lookup.length() > 0) {
			try {
				url.append("?lookup=").append(URLEncoder.encode(lookup, "UTF-8"));
                addedParam = true;
			} catch(UnsupportedEncodingException e) {
				url.append("?lookup=").append(lookup);
			}
		}
		
		if (maxResults != null && maxResults > 0) {
            if( addedParam ) {
                url.append("&");
            } else {
                url.append("?");
            }
			url.append("maxresults=").append(maxResults);
            addedParam = true;
		}
		
		if (contextKey != null && contextKey != ContextKey.none) {
            if( addedParam ) {
                url.append("&");
            } else {
                url.append("?");
            }
			// The key is sent using its toString form.
			url.append("contextkey=").append(contextKey.toString());
		}
		
    	JSONArray jsonArray = AWebServices.getJSONArray( url.toString(), options);
	        
		// Entries that are not objects, or that the Airport constructor rejects, are skipped. The
		// list can therefore be shorter than the array, or empty.
		for( int i = 0 ; i < jsonArray.length() ; i++ ) {
			try {
				JSONObject object = jsonArray.getJSONObject(i);
				airports.add(new Airport(object));
			} catch (JSONException e) {
				// skip entries that fail to parse
			}
		}

		return airports;
	}
}
