/*
 * Converts HTTP response data into parsed JSON and turns error statuses into typed exceptions,
 * with the actual conversion left to subclasses. checkData rejects live responses whose HTTP
 * status is outside 2xx. checkJson rejects JSON objects whose own HttpStatusCode field is outside
 * 2xx. Both call generateException, which reads the error body and chooses an exception subclass
 * from the status and the server's exception code. createJsonObject reads the whole stream into a
 * string and parses one value from it, accepting only an object or an array.
 */
package com.solbetix.android.web;

import android.util.Log;

import com.solbetix.android.data.AlaskaWebServiceError;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.AuthInvalidatedException;
import com.solbetix.android.exception.ConversionException;
import com.solbetix.android.exception.NoChangeException;
import com.solbetix.android.exception.ReservationBadLastNameException;
import com.solbetix.android.exception.ReservationCancelledException;
import com.solbetix.android.exception.ReservationNoAccessException;
import com.solbetix.android.util.JSONUtils;
import com.lanvenix.http.Data;
import com.lanvenix.http.IDataConverter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * This converts a response into an Object used in the JSON parsing.
 * 
 * JSON Docs:
 * Objects are ordered maps of keys to values (JSONObject)
 * Arrays are ordered collections of values (JSONArray)
 * Strings are quoted sequences of unicode characters -- bytes stored in UTF-8 (String)
 * Numbers can be integers (Integer) or decimals (Float)
 * True/False/Null have obvious types (Boolean/null)
 * 
 */
abstract public class AJsonConverter<Result> implements IDataConverter<Result> {
    public static final String TAG = "JSONConverter";
    /**
     * When true, createJsonObject pretty-prints every parsed body to the log.
     */
    private static boolean LOCAL_LOGD = false;
    
    /**
     * Rejoins every line with '\n', so a last line without a newline gains one and "\r\n" endings
     * become "\n". The reader uses the platform default charset. It does not close the stream;
     * createJsonObject closes it in its finally block.
     */
    public static String readInput(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in), 8192);
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
          out.append(line).append('\n');
        }

        return out.toString();
    }
    
    
    public void checkData( Data data ) throws SolbeTixException {
		long statusCode = data.getStatusCode();
        // Cached data passes whatever its stored status, so a cached error response is not turned
        // into an exception here. A live 404 throws; the same 404 read from cache passes.
        if( !data.isFromCache() && (statusCode < 200 || statusCode > 299) ) {
	        throw generateException( data );
        }
    }
    
    
    /**
     * Only a JSONObject that has an HttpStatusCode key is checked; arrays and objects without the
     * key pass. A value that is not numeric makes parseInt throw NumberFormatException, which is
     * unchecked and not wrapped.
     */
    public void checkJson( Object object ) throws SolbeTixException {
        if( object instanceof JSONObject ) {
            JSONObject json = (JSONObject)object;
            if( json.has("HttpStatusCode") ) {
                // Kept when getString fails, so an unreadable field counts as success.
                String httpStatusCode = "200";
                try {
                    httpStatusCode = json.getString( "HttpStatusCode" );
                } catch( JSONException e ) {
                    // use default
                }
                int statusInt = Integer.parseInt( httpStatusCode );
                if( statusInt < 200 || statusInt > 299 ) {
                    throw generateException( json, statusInt );
                }
            }
        }
    }
    
    public SolbeTixException generateException( Data data ) {
		SolbeTixException ex = null;
		
		try {
			// A ConversionException from parsing is caught as SolbeTixException, so it is a
			// subtype, and it becomes the returned exception in place of a typed one.
			JSONObject json = (JSONObject)createJsonObject( data );
			ex = generateException( json, (int)data.getStatusCode() );
		} catch( SolbeTixException metaEx ) {
			ex = metaEx;
			Log.w( TAG, "Error generating exception", metaEx );
		}
		
		return ex;
    }
    
    /**
     * The status decides the type first. For 404 and 500, the exception code is then compared as
     * an exact string; anything unmatched becomes a plain SolbeTixException.
     */
    public SolbeTixException generateException( JSONObject json, int statusCode ) {
		// Built before the branch so that every exception type carries the parsed error and the
		// status.
		AlaskaWebServiceError error = new AlaskaWebServiceError( json, statusCode );
		SolbeTixException ex;
		
		// 304 means no change
		if(statusCode == 304)
		{
			ex = new NoChangeException(error);
		}
		
		else if( statusCode == 403 ) {
			ex = new AuthInvalidatedException(error);
			
		// exception code -3003 on a 404 denotes a bad last name
		} else if(statusCode == 404 && error.getExceptionCode().equals("-3003")) {
			ex = new ReservationBadLastNameException(error);
		} else if(statusCode == 500 && error.getExceptionCode().equals("-3007")) {
			ex = new ReservationCancelledException(error);
		} else if(statusCode == 500 && error.getExceptionCode().equals("-3004")) {
			ex = new ReservationNoAccessException(error);
		} else {
			ex = new SolbeTixException(error);
		}
		
		return ex;
    }
    
    public Object createJsonObject( Data data ) throws ConversionException {
        Object obj = null;

        InputStream is = null;
        try { 
            is = data.getInputStream();
            String jsonSource = readInput(is);
            
            JSONTokener tokener = new JSONTokener(jsonSource);
            // nextValue parses a single value, which may be an object, array, string, number,
            // boolean or JSONObject.NULL. Anything after that value is not read.
            obj = tokener.nextValue();
            
            // A body that is a bare string, number, boolean or null is rejected here, and the raw
            // text is logged.
            if( !(obj instanceof JSONObject) && !(obj instanceof JSONArray) ) {
            	Log.e(TAG, "Received a non-JSON result:" + jsonSource);
            	throw new ConversionException("Failed to receive a valid response from Alaska Airlines.");
            }
            
            // Failures while pretty-printing are caught locally, so logging never causes a
            // conversion to fail.
            if( LOCAL_LOGD )
            try {
                if( obj instanceof JSONObject ) {
                    JSONUtils.logJsonInfo(TAG, ((JSONObject)obj).toString(2) );
                }
                else if( obj instanceof JSONArray ) {
                    JSONUtils.logJsonInfo(TAG, ((JSONArray)obj).toString(2) );
                }
            } catch( JSONException e ) {
                e.printStackTrace();
            }
        } catch( IOException ioEx ) {
            // I/O and parse failures both surface as ConversionException, with the original kept
            // as the cause.
            throw new ConversionException("Problem contacting the web service", ioEx);
        } catch( JSONException jsonEx ) {
            throw new ConversionException("Problem parsing data from web service", jsonEx);
        } finally {
            // The stream is closed on every path, and failures on close are ignored.
            if( null != is ) {
                try {
                    is.close();
                } catch( Exception ex ) {
                }
            }
        }
        
        return obj;
    }
}
