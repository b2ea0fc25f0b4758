/*
 * Creates an HTTP GET for a given URI with the shared headers from populateHeader. It also adds an
 * X-UserAuthToken header when a non-empty token was set through setUserAuthToken before the
 * request is built.
 */
package com.solbetix.android.web;

import android.content.Context;

import com.lanvenix.http.IDataConverter;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Performs an HTTP GET and returns an object.
 * 
 * @param <Result>
 */
public class HttpGetRequest<Result> extends ABaseHttpRequest<Result>
{
	private String	userAuthToken;

	public HttpGetRequest( Context context, String url, IDataConverter<Result> converter )
	{
		super( context, url, converter );
	}

	public HttpGetRequest( Context context )
	{
		super( context );
	}

	public void setUserAuthToken( String userAuthToken )
	{
		this.userAuthToken = userAuthToken;
	}

	@Override
	protected HttpUriRequest buildHttpUriRequest( String uri )
	{
		HttpGet request = new HttpGet( uri );
		populateHeader( request );
		// Runs after populateHeader, so setHeader replaces any same-named header it added.
		if ( ( userAuthToken != null ) && ( userAuthToken.length() > 0 ) )
			request.setHeader( "X-UserAuthToken", userAuthToken );
		return request;
	}
}
