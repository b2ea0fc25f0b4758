/*
 * Static base for the web-service helpers. It fixes the host and the versioned base URL when the
 * class loads. It then runs GET or POST requests through request objects paired with JSON-object,
 * JSON-array or string converters, applying per-call WebServiceOptions. Every call ends in
 * fetchResultAndVerify, which turns any error the request recorded into an exception from the
 * factory. Subclasses build endpoint URLs by appending paths to BASE_URL.
 */
package com.solbetix.android.web;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.Config;
import com.solbetix.android.data.ConfirmationCode;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.AlaskaExceptionFactory;
import com.ixleto.android.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AWebServices {
    public static final String VERSION = "1";
    /**
     * A char plus a String concatenates, giving "/1".
     */
    public static final String BASE_URL_PATH = '/' + VERSION;
    private static final boolean LOCAL_LOGD = false;

    public final static String DEPARTURE_DATE_FORMAT = "yyyy-MM-dd";

    private final static String TAG = "AWebServices";
    private static final String PROTOCOL = "https";

    /**
     * ABaseHttpRequest also reads this when it scopes its credentials. BASE_URL is computed from
     * it only at class initialisation, so changing ACTIVE_HOST later leaves BASE_URL, and subclass
     * constants built from it, unchanged.
     */
    public static String ACTIVE_HOST = Config.HOST;

    public static String BASE_URL = PROTOCOL + "://" + ACTIVE_HOST + BASE_URL_PATH;

    /**
     * A mutable, shared set seeded with one code. Nothing in this class reads it.
     */
    public static Set<String> carrierWhiteList = new HashSet<String>(  );

    static {
        carrierWhiteList.add( "AS" );

        if( "prod".equalsIgnoreCase("qa")  || "prod".equalsIgnoreCase("test")) { // Test/QA allow user to set server
            Application app = AlaskaApplication.getInstance();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(app);
            String key = app.getString(R.string.pref_apiserver_key);
            String value= sharedPref.getString(key, "");
            if( value != null && value.length() > 0 ) {
                ACTIVE_HOST = value;
                BASE_URL = PROTOCOL + "://" + ACTIVE_HOST + BASE_URL_PATH;
            }
        }
    }

    /**
     * The multi-argument URI constructor quotes characters that are illegal in the path and query.
     * toASCIIString then percent-encodes any non-ASCII characters. No port is given, so the https
     * default applies.
     */
    public static final String createEncodedURL( String path, String query ) throws URISyntaxException {
        URI uri = new URI(PROTOCOL, ACTIVE_HOST, path, query, null);
        return uri.toASCIIString();
    }

    /**
     * Uses the (scheme, host, path, fragment) constructor with no fragment.
     */
    public static final String createEncodedURL( String path ) throws URISyntaxException {
        URI uri = new URI(PROTOCOL, ACTIVE_HOST, path, null );
        return uri.toASCIIString();
    }
    
    
    
    /**
     * Null options are replaced with defaults, so the lines that follow can dereference them.
     * Reading and writing the cache both follow isUsingCache. The auth token goes through
     * setUserAuthToken rather than a header. A timeout is applied only when it is positive;
     * otherwise the request keeps its own default.
     */
    protected static JSONObject getJSONObject( String url, WebServiceOptions options) throws SolbeTixException {
    	if (null == options) {
    		options = new WebServiceOptions();
    	}
    	
    	HttpGetRequest<JSONObject> getRequest = 
    			new HttpGetRequest<JSONObject>(AlaskaApplication.getInstance(), url, new JsonObjectConverter());
    	getRequest.setReadingCache(options.isUsingCache());
    	getRequest.setUserAuthToken( options.getUserAuthToken() );
    	getRequest.setAllowStaleReturnData( options.isAllowStaleResults() );
    	if (null != options) {
    		if( options.getHttpTimeout() > 0 ) {
    			getRequest.setHttpTimeout( options.getHttpTimeout() );
    		}
    	}
        if (null != options) {
            getRequest.setWritingCache( options.isUsingCache() );
        }

    	return fetchResultAndVerify(getRequest);
    }
    
    
    /**
     * Timeout and the X-UserAuthToken header are handled by setRequestOptions. With null options,
     * the request keeps all of its defaults, including cache writing.
     */
    protected static JSONObject getJSONObject( String url, JSONObject json, WebServiceOptions options ) throws SolbeTixException {
    	HttpPostRequest<JSONObject> postRequest = 
    			new HttpPostRequest<JSONObject>(AlaskaApplication.getInstance(), url, new JsonObjectConverter(), json);
        setRequestOptions(postRequest, options);
        if (null != options) {
            postRequest.setWritingCache( options.isUsingCache() );
        }

        return fetchResultAndVerify(postRequest);
    }
    

    /**
     * Posts a raw string body. Only the timeout and cache writing are taken from the options; no
     * auth token is sent.
     */
    protected static JSONObject getJSONObject( String url, String postData, WebServiceOptions options ) throws SolbeTixException {
        HttpPostRequest<JSONObject> postRequest = 
        		new HttpPostRequest<JSONObject>(AlaskaApplication.getInstance(), url, new JsonObjectConverter(), postData);
        if( null != options ) {
            if( options.getHttpTimeout() > 0 ) {
                postRequest.setHttpTimeout( options.getHttpTimeout() );
            }
        }
        
        
        if (null != options) {
            postRequest.setWritingCache( options.isUsingCache() );
        }

        return fetchResultAndVerify(postRequest);
    }
    
    
    
    /**
     * Applies options in the same way as the GET JSONObject variant, but parses the body with
     * JsonArrayConverter.
     */
    protected static JSONArray getJSONArray( String url, WebServiceOptions options) throws SolbeTixException {
    	if (null == options) {
    		options = new WebServiceOptions();
    	}
    	
    	HttpGetRequest<JSONArray> getRequest = 
    			new HttpGetRequest<JSONArray>(AlaskaApplication.getInstance(), url, new JsonArrayConverter());
        getRequest.setReadingCache(options.isUsingCache());
        getRequest.setUserAuthToken( options.getUserAuthToken() );
        getRequest.setAllowStaleReturnData( options.isAllowStaleResults() );
    	if (null != options) {
    		if( options.getHttpTimeout() > 0 ) {
    			getRequest.setHttpTimeout( options.getHttpTimeout() );
    		}
    	}
        if (null != options) {
            getRequest.setWritingCache( options.isUsingCache() );
        }

    	return fetchResultAndVerify(getRequest);
    	
    }
    
    
    protected static JSONArray getJSONArray( String url, JSONObject json, WebServiceOptions options ) throws SolbeTixException {
    	Log.d( TAG, url + ' ' + null + ' ' + String.valueOf(options) );
    	
    	HttpPostRequest<JSONArray> postRequest = 
    			new HttpPostRequest<JSONArray>(AlaskaApplication.getInstance(), url, new JsonArrayConverter(), json);
        // The timeout and auth header are applied the same way as in the JSONObject POST.
        setRequestOptions(postRequest, options);
        if (null != options) {
            postRequest.setWritingCache( options.isUsingCache() );
        }

        return fetchResultAndVerify(postRequest);
    }
    
    /**
     * Returns the response body as a string through StringConverter. Only the timeout and cache
     * writing come from the options.
     */
    protected static String performPost( String url, JSONObject json, WebServiceOptions options ) throws SolbeTixException {
    	Log.d( TAG, url + ' ' + null + ' ' + String.valueOf(options) );
    	
    	HttpPostRequest<String> postRequest = 
    			new HttpPostRequest<String>(AlaskaApplication.getInstance(), url, new StringConverter(), json);
        if( null != options ) {
            if( options.getHttpTimeout() > 0 ) {
            	postRequest.setHttpTimeout( options.getHttpTimeout() );
            }
        }
        if (null != options) {
            postRequest.setWritingCache( options.isUsingCache() );
        }

        return fetchResultAndVerify(postRequest);
    }
    
    
    /**
     * Expects the request to have recorded an error whenever the response is null. Causes that are
     * not SolbeTixException are wrapped so callers see one exception type.
     */
    protected static void checkResponse(Object response, ABaseHttpRequest request) throws SolbeTixException {
    	// A non-null response passes even if the request recorded an error.
    	if (null == response) {
    		com.lanvenix.http.Error error = request.getError();
    		Throwable ex = error.getCause();
    		if (ex instanceof SolbeTixException) {
    			throw (SolbeTixException)ex;
    		} else {
    			throw new SolbeTixException(ex);
    		}
    	}
    }
    
    
    /**
     * Treats null and "" the same way.
     */
    protected static boolean isValidInput( String string ) {
    	return (null != string) && (string.length() > 0) ;
    }
    
    protected static boolean isValidInput( ConfirmationCode confCode ) {
    	return (null != confCode) && (confCode.getCode().length() > 0);
    }
    
    
    /* 
     * Fetches the result of the request and throws if the request reported an error
     */
    private static <T> T fetchResultAndVerify(ABaseHttpRequest<T> request) throws SolbeTixException {
    	// The recorded error decides the outcome, not the result. An error throws even when obj is
    	// non-null. With no error, a null obj is returned as null.
    	T obj = request.fetchResult();
    	com.lanvenix.http.Error error = request.getError();

        /*
         * AlaskaExceptionFactory decides what type of exception this is
         * (SolbeTixException, NoConnectionException, ServerMaintenanceException...)
         */
        if( error != null ) {
            String description = error.getDescription();
            // An I/O cause replaces the server description with a fixed retry message.
            if( error.getCause() instanceof IOException ) {
                description = "Please try again, our system was momentarily unavailable.";
            }
            throw AlaskaExceptionFactory.getException( description, error );
        }
    	
    	return obj;
    }



    private static void setRequestOptions( final HttpPostRequest<?> postRequest, final WebServiceOptions options) {
        if( null != options ) {
            if( options.getHttpTimeout() > 0 ) {
                postRequest.setHttpTimeout( options.getHttpTimeout() );
            }
        }

        if( null != options ) {
            // The header is added only when the token is non-empty.
            if( null != options.getUserAuthToken() && options.getUserAuthToken().length() > 0 ) {
                postRequest.addHeader( "X-UserAuthToken", options.getUserAuthToken() );
            }
        }
    }
    
}
