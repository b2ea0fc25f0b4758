/*
 * Sends a JSON body by POST through Volley and turns the reply into a DayOfFlight. On a parsed
 * reply, the object is first cached through the day-of-flight data manager, keyed by the request's
 * confirmation code. A day-of-flight-changed event is then posted on the bus. A boarding-pass-keys
 * event follows when a checked-in passenger has a non-empty compare key. Parsing, caching and
 * posting all run inside parseNetworkResponse, so an exception in any of them becomes a
 * ParseError.
 */
package com.ixleto.android.core.network.requests;

import android.content.Context;

import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.BoardingPassKeysChangedEvent;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.PassengerBoardingInfo;
import com.ixleto.android.utils.CharsetUtils;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public class DayOfFlightGsonRequest extends GsonRequest<DayOfFlight> {
	private Context mContext;
	private JsonObject mRequest;
	
	public DayOfFlightGsonRequest(Context context, String url, Map<String, String> headers, JsonObject gsonRequest,
								  Response.Listener<DayOfFlight> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, DayOfFlight.class, headers, gsonRequest, listener, errorListener);
		mContext = context;
		// The request body is kept because the cache call and the boarding-pass event both need it
		// once the response arrives.
		mRequest = gsonRequest;
	}

	@Override
	protected Response<DayOfFlight> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			Gson gson = new Gson();
            DayOfFlight dayOfFlight = null;

            // The body is decoded as UTF-8 for parsing, whatever charset the response headers
            // declare.
            dayOfFlight = gson.fromJson(
                    new String(response.data, CharsetUtils.INSTANCE.getUTF_8()), DayOfFlight.class);
            // Gson gives null for an empty body, which falls through to the ParseError below.
            if(dayOfFlight != null) {
                //cache data
                long cacheExpiresValue = VolleyNetworkExceptionUtil.getExpiresHeaderInMs(response);
                // The request must carry "confirmationCode" (DayOfFlightRequest's field). If it is
                // missing, the exception lands in the catch below as a ParseError, and no events
                // are posted, because caching runs first.
                DataManager.getInstance().getDayOfFlightDataManager().addOrUpdateDayOfFlightInfoToCache(
                        mContext, cacheExpiresValue, mRequest, dayOfFlight, mRequest.get("confirmationCode").getAsString());
                //post on bus
                BusProvider.getInstance().post(new Event(EventType.DAY_OF_FLIGHT_CHANGED, dayOfFlight));
                //check for boarding pass compare keys
                if (hasBoardingPassCompareKey(dayOfFlight)) {
                    // The event carries both the parsed reply and the request body that produced
                    // it.
                    BoardingPassKeysChangedEvent boardingPassKeysChangedEvent = new BoardingPassKeysChangedEvent();
                    boardingPassKeysChangedEvent.setDayOfFlight(dayOfFlight);
                    boardingPassKeysChangedEvent.setRequestData(mRequest);
                    Event event =
                    		new Event(EventType.BOARDING_PASS_KEYS_CHANGED, boardingPassKeysChangedEvent);
                    BusProvider.getInstance().post(event);
                }
                // Passing null as the cache entry keeps Volley's own cache out of it; caching is
                // done by the data manager above.
                return Response.success(dayOfFlight, null);
            }

            return Response.error(new ParseError(response));

		}  catch(Exception e){
            // Events already posted before the exception stay posted, even though the listener
            // sees an error.
            return Response.error(new ParseError(e));
        }

	}

    /**
     * Returns true at the first match. For example, an unchecked passenger with key "A" and a
     * checked-in passenger with key "" give false.
     */
    private boolean hasBoardingPassCompareKey(DayOfFlight dayOfFlight) {

        if (dayOfFlight != null && dayOfFlight.getPassengerBoardingInfos() != null) {

            for (PassengerBoardingInfo passenger : dayOfFlight.getPassengerBoardingInfos()) {

                if (passenger.isCheckedIn() && passenger.getBoardingPassCompareKey() != null &&
                        passenger.getBoardingPassCompareKey().length() > 0)

                    return true;
            }
        }

        return false;

    }

}
