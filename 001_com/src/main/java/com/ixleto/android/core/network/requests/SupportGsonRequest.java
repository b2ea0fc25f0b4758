package com.ixleto.android.core.network.requests;

import android.content.Context;

import com.ixleto.android.managers.DataManager;
import com.ixleto.android.models.Support;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * This is a custom request for the Support app configuration call.
 * It is responsible for caching the response
 */

public class SupportGsonRequest extends GsonRequest<Support> {

    /**
     * Used only for the cache write.
     */
    private Context mContext;

    /**
     * @param url     URL of the request to make.
     * @param headers Map of request headers.
     */
    public SupportGsonRequest(Context context, String url,
                              Map<String, String> headers, Response.Listener<Support> listener,
                              Response.ErrorListener errorListener) {
        super(Method.GET, url, Support.class, headers, null, listener, errorListener);
        this.mContext = context;
    }

    @Override
    protected Response<Support> parseNetworkResponse(NetworkResponse response) {
        try {
            String responseString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // gson and clazz come from GsonRequest. The body is decoded with the charset in the
            // headers, or Volley's default when none is given.
            Support result = gson.fromJson(responseString, clazz);

            // The cache header is not used; this is cached for one day.
            long softExpire = System.currentTimeMillis() +
                    TimeUnit.DAYS.toMillis(1);

            // Now, cache it
            if (isValidSupportData(result)) {
                // Invalid data is still delivered to the listener but never replaces the cached
                // copy.
                DataManager.getInstance().getSupportDataManager()
                        .addOrUpdateSupportToCache(mContext, softExpire, result);
            }

            // No Volley cache entry is passed; the DataManager keeps the only copy, for one day.
            return Response.success(result, null);

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Validate the support data received from the response.
     * Consider it invalid if any of the following conditions are not met:
     * - `supportDto` is not null
     * - Length of `supportDto.links` is greater than 0
     * - `supportDto.checkInConfig` is not null
     * - Length of `supportDto.checkInConfig?.mileagePartners` is greater than 0
     *
     * @param supportDto The support data to check.
     * @return True if the data is valid, false otherwise.
     */
    private boolean isValidSupportData(Support supportDto) {
        // Each null check comes before the size call on the same list, so a null list and an empty
        // list both return false without throwing.
        if (supportDto == null) {
            return false;
        }
        if (supportDto.getLinks() == null) {
            return false;
        }
        if (supportDto.getLinks().size() == 0) {
            return false;
        }
        if (supportDto.getCheckinConfig() == null) {
            return false;
        }
        if (supportDto.getCheckinConfig().getMileagePartners() == null) {
            return false;
        }
        if (supportDto.getCheckinConfig().getMileagePartners().size() == 0) {
            return false;
        }
        return true;
    }
}
