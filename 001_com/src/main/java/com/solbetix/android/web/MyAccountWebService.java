/*
 * Calls the account endpoints under /1/customers/myaccount. authenticateUser sends the sign-in
 * JSON to the authToken path and wraps the reply in an AuthToken, whose getToken value getTrips
 * then sends as the user auth token; getProfile takes the token as a plain string. Each method
 * builds its path, passes it through createEncodedURL, and turns URISyntaxException and
 * JSONException into SolbeTixException. getProfile and getTrips both store the token on the
 * caller's WebServiceOptions, so that object still holds the token after the call.
 */
package com.solbetix.android.web;

import com.solbetix.android.data.myaccount.AuthToken;
import com.solbetix.android.data.myaccount.MyTrip;
import com.solbetix.android.data.myaccount.Profile;
import com.solbetix.android.data.request.MyAccountSignInRequest;
import com.solbetix.android.exception.SolbeTixException;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for MyAuthenticateUser Web services
 *
 *
 */
public class MyAccountWebService extends AWebServices
{
	/**
	 * Each of the segments below is appended to this base path after a slash.
	 */
	public static final String		MYACCOUNTS_URL_PATH		= "/1/customers/myaccount";
	public static final String		MA_AUTH					= "authToken";
	public static final String		MA_TRIPS				= "Trips";
	public static final String		MA_PROFILE				= "Profile";

	/**
	 * Authenticate a user
	 * 
	 * @param myAccountSignInRequest
	 * @param options
	 * @return AuthToken
	 * @throws SolbeTixException
	 */
	public static AuthToken authenticateUser( MyAccountSignInRequest myAccountSignInRequest,
		WebServiceOptions options ) throws SolbeTixException
	{
		// The sign-in request's JSON text is the request body. A null sign-in request throws
		// NullPointerException rather than SolbeTixException.
		StringBuffer urlPath = new StringBuffer( MYACCOUNTS_URL_PATH ).append( "/" ).append( MA_AUTH );

		try
		{
			String url = createEncodedURL( urlPath.toString() );
			return new AuthToken( getJSONObject( url, myAccountSignInRequest.getJson().toString(), options ) );
		}
		catch ( URISyntaxException uriEx )
		{
			throw new SolbeTixException( "Problem creating request for Alaska Airlines Web service", uriEx );
		}
		catch ( JSONException jsonEx )
		{
			throw new SolbeTixException( "Problem converting JSON result", jsonEx );
		}
	}

	/**
	 * Get user profile
	 * 
	 * @param userId
	 * @param token
	 * @param options
	 * @return
	 * @throws SolbeTixException
	 */
	public static Profile getProfile( String userId, String token, WebServiceOptions options )
		throws SolbeTixException
	{
		StringBuffer urlPath = new StringBuffer( MYACCOUNTS_URL_PATH ).append( "/" ).append( MA_PROFILE );
		// Writes into the caller's options object; a null options throws NullPointerException
		// here, before any request is made.
		options.setUserAuthToken( token );
		try
		{
			String url = createEncodedURL( urlPath.toString() );

			JSONObject jsonObject = new JSONObject();
			// The user ID goes in the JSON body, not the URL; org.json drops the key when the
			// value is null, so a null userId sends an empty object.
			jsonObject.put( "UserId", userId );

			return new Profile( getJSONObject( url, jsonObject, options ) );
		}
		catch ( URISyntaxException uriEx )
		{
			throw new SolbeTixException( "Problem creating request for Alaska Airlines Web service", uriEx );
		}
		catch ( JSONException jsonEx )
		{
			throw new SolbeTixException( "Problem converting JSON result", jsonEx );
		}
	}

	/**
	 * Get frequent flyer trips
	 * 
	 * @param userId
	 * @param token
	 * @param options
	 * @return
	 * @throws SolbeTixException
	 */
	public static List<MyTrip> getTrips( String userId, AuthToken token, WebServiceOptions options )
		throws SolbeTixException
	{
		List<MyTrip> trips = new ArrayList<MyTrip>();
		StringBuffer urlPath = new StringBuffer( MYACCOUNTS_URL_PATH ).append( "/" ).append( MA_TRIPS );
		// A null token throws NullPointerException here; its getToken value is stored the same way
		// getProfile stores its plain-string token.
		options.setUserAuthToken( token.getToken() );
		try
		{
			String url = createEncodedURL( urlPath.toString() );

			JSONObject jsonObject = new JSONObject();
			jsonObject.put( "UserId", userId );

			JSONArray jsonArray = getJSONArray( url, jsonObject, options );

			// Every element must be a JSON object; one bad element throws JSONException, reported
			// as SolbeTixException, and no partial list is returned.
			for ( int i = 0; i < jsonArray.length(); i++ )
			{

				JSONObject trip = jsonArray.getJSONObject( i );
				trips.add( new MyTrip( trip ) );

			}

			return trips;
		}
		catch ( URISyntaxException uriEx )
		{
			throw new SolbeTixException( "Problem creating request for Alaska Airlines Web service", uriEx );
		}
		catch ( JSONException jsonEx )
		{
			throw new SolbeTixException( "Problem converting JSON result", jsonEx );
		}
	}
}
