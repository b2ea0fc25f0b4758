/*
 * Generic Volley JSON request that sends an optional JsonObject body and parses the response into
 * clazz with Gson. Subclasses reuse gson, clazz and PROTOCOL_CHARSET in their own
 * parseNetworkResponse to add caching. Every request turns off Volley's response cache and allows
 * one 60-second attempt.
 */
package com.ixleto.android.core.network.requests;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends JsonRequest<T> {
    /**
     * Pretty printing only changes how JSON is written and has no effect on parsing.
     */
    final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    final Class<T> clazz;
    final Map<String, String> headers;
    final String TAG = "VolleyGson";

    public GsonRequest(int method,
                       String url,
                       Class<T> clazz,
                       Map<String, String> headers,
                       JsonObject jsonObject,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // A null jsonObject sends the request with no body.
        super(method, url, (jsonObject == null) ? null : jsonObject.toString(), listener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        // Volley's HTTP cache is off, and subclasses write their results to the app's own cache
        // instead.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(60000, // 60s timeout, no retries
                0, 1f));
    }

    public void addDebugTimeout(final int milliseconds) {
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Non-null headers replace Volley's default headers completely instead of being merged
        // with them.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Without a charset in Content-Type, the body is decoded as UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // The null cache entry matches the setShouldCache(false) call above.
            return Response.success(gson.fromJson(json, clazz), null);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    /**
     * Logs in 4000-character chunks to stay under logcat's per-message limit. A 9000-character
     * body gives lines of 4000, 4000 and 1000, and the recursion empties the builder of every
     * chunk but the last.
     */
    private void logResponseBody(StringBuilder responseBody) {

        if (responseBody.length() > 4000) {
            Log.d(TAG, responseBody.substring(0, 4000));
            responseBody.delete(0, 4000);
            logResponseBody(responseBody);
        } else {
            Log.d(TAG, responseBody.toString());
        }
    }


}
