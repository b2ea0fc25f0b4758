package com.solbetix.android.web;

import android.content.Context;

import com.lanvenix.http.IDataConverter;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Performs an HTTP POST and returns an object.
 * 
 * @param <Result> <code>Result</code>
 */
public class HttpPostRequest<Result> extends ABaseHttpRequest<Result>
{
	/**
	 * Post data to be submitted with request
	 */
	private String	postData;

	/**
	 * Construct HTTP POST creation instance
	 * @param context <code>Context</code> 
	 * @param json <code>JSONObject</code>
	 */
	public HttpPostRequest( Context context, JSONObject json ) 
	{
		// A null JSON object leaves postData null, which sends a POST with no body.
		super( context );
		if ( json != null )
			this.postData = json.toString();
		// Every constructor turns caching off for POST requests.
		this.setUsingCache(false);
	}

	/**
	 * Construct HTTP POST creation instance
	 * @param context <code>Context</code> 
	 * @param postData <code>String</code>
	 */
	public HttpPostRequest( Context context, String postData )
	{
		super( context );
		this.postData = postData;
		this.setUsingCache(false);
	}

	/**
	 * Construct HTTP POST creation instance
	 * @param context <code>Context</code> 
	 * @param url <code>String</code>
	 * @param converter <code>IDataConverter<Result></code>
	 * @param json <code>JSONObject</code>
	 */
	public HttpPostRequest( Context context, String url, 
				IDataConverter<Result> converter, JSONObject json )
	{
		super( context, url, converter );
		if ( json != null )
			this.postData = json.toString();
		this.setUsingCache(false);
	}
	
	/**
	 * Construct HTTP POST creation instance
	 * @param context <code>Context</code> 
	 * @param url <code>String</code>
	 * @param converter <code>IDataConverter<Result></code>
	 * @param postData <code>String</code>
	 */
	public HttpPostRequest( Context context, String url, 
				IDataConverter<Result> converter, String postData )
	{
		super( context, url, converter );
		this.postData = postData;
		this.setUsingCache(false);
	}

	/**
	 * Creates the HttpUriRequest object to make the request.
	 * 
	 * @param uri
	 *            The URL.
	 * 
	 * @return The URI request object.
	 */
	@Override
	protected HttpUriRequest buildHttpUriRequest( String uri ) throws Exception
	{
		HttpPost request = new HttpPost( uri );
		populateHeader( request );
		// The body is sent as UTF-8 bytes. When postData is null, no entity is set at all.
		if ( postData != null )
			request.setEntity( new StringEntity( postData, "UTF-8" ) );

		return request;
	}
}
