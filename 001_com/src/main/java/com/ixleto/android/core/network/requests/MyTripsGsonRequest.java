/*
 * Posts a JSON body and parses the reply as a MyAccountTrip array, using the charset from the
 * response headers. It writes the whole array to the trips cache, with the expiry taken from the
 * response headers, before handing it to the listener. Encoding or JSON errors become a
 * ParseError, and the cache is then left untouched.
 */
package com.ixleto.android.core.network.requests;

import android.content.Context;

import com.ixleto.android.managers.DataManager;
import com.ixleto.android.models.MyAccountTrip;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;

public class MyTripsGsonRequest extends GsonRequest<MyAccountTrip[]> {
    private Context mContext;

    /**
     * The constructor is package-private, so only code in this requests package can create the
     * request.
     */
    MyTripsGsonRequest(Context context,
                       String url,
                       Map<String, String> headers,
                       JsonObject jsonObject,
                       Response.Listener<MyAccountTrip[]> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, MyAccountTrip[].class, headers, jsonObject, listener, errorListener);
        mContext = context;
    }

    @Override
    protected Response<MyAccountTrip[]> parseNetworkResponse(NetworkResponse response) {
        try {
            String dataString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            MyAccountTrip[] dataObject = gson.fromJson(dataString, clazz);

            // The expiry is read from the response's Expires header, not computed locally.
            long expiresInMillis = VolleyNetworkExceptionUtil.getExpiresHeaderInMs(response);
            // The cache is written even for an empty array, unlike the airports request, which
            // skips empty results.
            DataManager.getInstance().getMyTripsDataManager()
                    .addOrUpdateMyTripsToCache(mContext,
                            expiresInMillis,
                            Arrays.asList(dataObject)
                    );

            // The listener receives the same array instance that was cached.
            return Response.success(dataObject, null);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
