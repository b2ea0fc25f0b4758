/*
 * Loads a FlightStatus with a GET request. When the FlightStatusRequest asks for caching, it
 * parses the body a second time and stores the result, keyed by the request's flight fields, with
 * the expiry read from the response headers. If caching is off, or parsing or storing throws, it
 * blanks the status of the entry already cached for that flight, stores that entry with the
 * current time as its expiry and posts FLIGHT_STATUS_CHANGED. In every case the value delivered to
 * the listener comes from the parent parse.
 */
package com.ixleto.android.core.network.requests;

import android.content.Context;

import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.utils.CharsetUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

public class FlightStatusGsonRequest extends GsonRequest<FlightStatus> {

    private FlightStatusRequest flightStatusRequest;
    private Context mContext;

    public FlightStatusGsonRequest(Context context,
                                   FlightStatusRequest flightStatusRequest,
                                   String url,
                                   Map<String, String> headers,
                                   Response.Listener<FlightStatus> listener,
                                   Response.ErrorListener errorListener) {
        super(Method.GET, url, FlightStatus.class, headers, null, listener, errorListener);
        this.flightStatusRequest = flightStatusRequest;
        mContext = context;
    }

    @Override
    protected Response<FlightStatus> parseNetworkResponse(NetworkResponse response) {
        if (flightStatusRequest.isShouldCacheResponse()) {
            // The expiry comes from the response's Expires header in milliseconds, read before the
            // body is parsed.
            long expireTime = VolleyNetworkExceptionUtil.getExpiresHeaderInMs(response);
            try {
                // This parse always decodes as UTF-8 and uses a new Gson, ignoring the charset
                // header that the parent parse honours.
                String handlerJsonObject = new String(response.data, CharsetUtils.INSTANCE.getUTF_8());
                FlightStatus flightStatus = new Gson().fromJson(handlerJsonObject, FlightStatus.class);

                DataManager.getInstance().getFlightStatusDataManager().addOrUpdateFlightStatusInfoToCache(mContext,
                        expireTime,
                        flightStatus,
                        flightStatusRequest.getMarketingAirlineCode(),
                        flightStatusRequest.getMarketingFlightNumber(),
                        flightStatusRequest.getDepartureDate(),
                        flightStatusRequest.getDashDelimitedCityCodes(),
                        flightStatusRequest.getConfirmationCode());

            } catch (Exception e) {
                // Any exception here, including one thrown while writing the cache, falls back to
                // blanking the cached status.
                changeCachedStatusToRefresh();
            }
        } else {
            changeCachedStatusToRefresh();
        }
        // This result does not depend on the cache path: a malformed body can update or blank the
        // cache and still end as a ParseError.
        return super.parseNetworkResponse(response);
    }

    /**
     * Clears the status of the cached flight status, stores it again and posts a
     * FLIGHT_STATUS_CHANGED event with it.
     */
    private void changeCachedStatusToRefresh() {
        // The lookup uses only airline, flight number, date and city codes, while the write below
        // also passes the confirmation code.
        FlightStatus flightStatus = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(mContext,
                flightStatusRequest.getMarketingAirlineCode(),
                flightStatusRequest.getMarketingFlightNumber(),
                flightStatusRequest.getDepartureDate(),
                flightStatusRequest.getDashDelimitedCityCodes());

        // When nothing is cached for this flight, nothing is written and no event is posted.
        if (flightStatus != null) {
            flightStatus.setStatus("");
            DataManager.getInstance().getFlightStatusDataManager().addOrUpdateFlightStatusInfoToCache(mContext,
                    System.currentTimeMillis(),
                    flightStatus,
                    flightStatusRequest.getMarketingAirlineCode(),
                    flightStatusRequest.getMarketingFlightNumber(),
                    flightStatusRequest.getDepartureDate(),
                    flightStatusRequest.getDashDelimitedCityCodes(),
                    flightStatusRequest.getConfirmationCode());

            BusProvider.getInstance().post(
                    new Event(
                            EventType.FLIGHT_STATUS_CHANGED,
                            flightStatus));
        }
    }
}
