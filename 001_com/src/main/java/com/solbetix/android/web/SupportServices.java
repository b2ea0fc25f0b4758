/*
 * Fetches support settings, check-in settings and country lists from the service as JSON, converts
 * them to data objects, and rethrows JSON errors as SolbeTixException. Support and check-in calls
 * default to no caching, and all three default option sets accept stale results.
 */
package com.solbetix.android.web;

import com.solbetix.android.data.Country;
import com.solbetix.android.data.CountryForPhone;
import com.solbetix.android.data.support.CheckInConfig;
import com.solbetix.android.data.support.Support;
import com.solbetix.android.exception.SolbeTixException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportServices extends AWebServices {
	private static final WebServiceOptions	SUPPORT_DEFAULTS		= new WebServiceOptions(false);
	private static final WebServiceOptions	COUNTRIES_DEFAULTS		= new WebServiceOptions(true);
	private static final WebServiceOptions	CHECKIN_DEFAULTS		= new WebServiceOptions(false);

	static {
		SUPPORT_DEFAULTS.setAllowStaleResults(true);
		CHECKIN_DEFAULTS.setAllowStaleResults(true);
		COUNTRIES_DEFAULTS.setAllowStaleResults(true);
	}

	public static final String	SUPPORT_URL					= BASE_URL + "/Support";
	public static final String	SUPPORT_URL_WITH_TIER_STATUS= SUPPORT_URL + "?tier=%s";
	public static final String	CHECKIN_SUPPORT_URL			= SUPPORT_URL + "/Checkin";
	public static final String	COUNTRIES_URL				= BASE_URL + "/countries";

	public static Support getSupportData(String tierStatus) throws SolbeTixException {
		return getSupportData(tierStatus, SUPPORT_DEFAULTS);
	}

	public static Support getSupportData(String tierStatus, WebServiceOptions options) throws SolbeTixException {
		try {
			// The tier is inserted by String.format without URL encoding, and a null tierStatus
			// becomes the literal text null, giving ?tier=null.
			JSONObject json = getJSONObject(String.format(SUPPORT_URL_WITH_TIER_STATUS, tierStatus), options);
			return new Support(json);
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem parsing data from web service", jsonEx);
		}
	}

	public static CheckInConfig getCheckInConfig() throws SolbeTixException {
		return getCheckInConfig(CHECKIN_DEFAULTS);
	}

	public static CheckInConfig getCheckInConfig(WebServiceOptions options) throws SolbeTixException {
		try {
			JSONObject json = getJSONObject(CHECKIN_SUPPORT_URL, options);
			return new CheckInConfig(json);
		}
		catch (JSONException jsonEx) {
			throw new SolbeTixException("Problem parsing data from web service", jsonEx);
		}
	}

	public static List<Country> getCountryList(WebServiceOptions options) throws SolbeTixException {
		ArrayList<Country> countries = new ArrayList<Country>();
		String url = COUNTRIES_URL;

		// Fetch errors from getJSONArray propagate unchanged, because it sits outside the try.
		JSONArray jsonArray = getJSONArray(url, options);

		// Each array element becomes one Country. The first element that cannot be read aborts the
		// whole call, so a partial list is never returned; an empty array gives an empty list.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject object = jsonArray.getJSONObject(i);
				Country country = new Country(object);
				countries.add(country);
			}
			catch (JSONException jsonEx) {
				throw new SolbeTixException("Problem parsing country data from web service", jsonEx);
			}
		}
		return countries;

	}

	public static List<CountryForPhone> getCountryPhoneList(WebServiceOptions options) throws SolbeTixException {
		ArrayList<CountryForPhone> countries = new ArrayList<CountryForPhone>();
		// Uses the same endpoint as getCountryList with style=phone added, and parses the reply
		// into CountryForPhone entries under the same all-or-nothing rule.
		String url = COUNTRIES_URL + "?style=phone";

		JSONArray jsonArray = getJSONArray(url, options);

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject object = jsonArray.getJSONObject(i);
				CountryForPhone country = new CountryForPhone(object);
				countries.add(country);
			}
			catch (JSONException jsonEx) {
				throw new SolbeTixException("Problem parsing country phone data from web service", jsonEx);
			}
		}
		return countries;

	}
}
