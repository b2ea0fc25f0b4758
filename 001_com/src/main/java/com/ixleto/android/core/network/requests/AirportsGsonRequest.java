/*
 * Fetches an Airport array with a GET request and decodes it with the charset from the response
 * headers. When the array is non-empty, it stores the airports in the cache with an expiry 24
 * hours after parsing, then hands the array to the listener. Encoding or JSON errors become a
 * ParseError.
 */
package com.ixleto.android.core.network.requests;

import android.content.Context;

import com.ixleto.android.managers.DataManager;
import com.ixleto.android.models.Airport;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

public class AirportsGsonRequest extends GsonRequest<Airport[]> {

    private Context mContext;

    public AirportsGsonRequest(Context context, String url, Map<String, String> headers,
                             Response.Listener<Airport[]> listener, Response.ErrorListener errorListener) {
         super(Method.GET, url, Airport[].class, headers, null,
                listener, errorListener);
        mContext = context;
    }

    @Override
    protected Response<Airport[]> parseNetworkResponse(NetworkResponse response) {
        try {
            String dataString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            Airport[] dataObject = gson.fromJson(dataString, clazz);

            //Add or Update Airports data in the cache
            if(dataObject.length > 0) addOrUpdateCache(dataObject);

            // The null cache entry keeps the result out of Volley's own response cache.
            return Response.success(dataObject, null);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Runs on the thread that calls parseNetworkResponse, which in Volley is a network worker and
     * not the main thread.
     */
    private void addOrUpdateCache(Airport[] dataObject) {
        Calendar calendar = Calendar.getInstance();
        // The expiry is an absolute timestamp: a response parsed at 10:00 gets an expiry of 10:00
        // the next day.
        calendar.add(Calendar.HOUR, 24);
        long expiresInMillis = calendar.getTimeInMillis();

        DataManager.getInstance().getAirportsDataManager()
                .addOrUpdateAirportsToCache(mContext,
                        expiresInMillis,
                        Arrays.asList(dataObject)
                );
    }
}
