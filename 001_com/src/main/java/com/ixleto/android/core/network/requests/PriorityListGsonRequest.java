/*
 * Fetches a PriorityListGroup with a GET request and decodes it with the response charset. It
 * stores the parsed group in the priority-list cache, keyed by airline, flight number, departure
 * date, departure city and confirmation code taken from the PriorityListRequest, and then delivers
 * it. Encoding or JSON errors become a ParseError before anything is written.
 */
package com.ixleto.android.core.network.requests;

import android.content.Context;

import com.ixleto.android.managers.DataManager;
import com.ixleto.android.models.waitlist.PriorityListGroup;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class PriorityListGsonRequest extends GsonRequest<PriorityListGroup> {
    private Context mContext;
    private PriorityListRequest mRequest;

    public PriorityListGsonRequest(Context context,
                                   PriorityListRequest request,
                                   String url,
                                   Map<String, String> headers,
                                   Response.Listener<PriorityListGroup> listener,
                                   Response.ErrorListener errorListener) {
        super(Method.GET, url, PriorityListGroup.class, headers, null, listener, errorListener);
        mContext = context;

        mRequest = request;
    }

    @Override
    protected Response<PriorityListGroup> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            PriorityListGroup priorityListGroup = gson.fromJson(json, clazz);

            //Updates cache
            long expireTimeMS = System.currentTimeMillis();
            // The expiry is the parse time itself rather than a value from the response headers,
            // so the stored entry carries an expiry no later than the moment it was written.
            DataManager.getInstance().getPriorityListDataManager().addOrUpdatePriorityListsToCache(mContext,
                    expireTimeMS,
                    priorityListGroup,
                    mRequest.getAirline(),
                    mRequest.getFlightNumber(),
                    mRequest.getDepartureDate(),
                    mRequest.getDepartureCityCode(),
                    mRequest.getConfirmationCode());

            // The null cache entry keeps this response out of Volley's cache, which the parent
            // constructor has already turned off.
            return Response.success(priorityListGroup, null);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
