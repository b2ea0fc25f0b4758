package com.ixleto.android.core.network.requests;

import android.content.Context;

import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.LoyaltyInfo;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.CharsetUtils;
import com.ixleto.android.utils.TierUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;

/**
 * This is a custom request for the reservation caller. It caches the parsed reservation
 * and posts bus events when the reservation, its push tags or its schedule changed,
 * or when it was canceled.
 */
public class ReservationGsonRequest extends GsonRequest<Reservation> {

    /**
     * Context used for every DataManager cache read and write this request makes.
     */
    private Context mContext;
    private String mReservationIdentifier;
    /**
     * This is not final because updateFromMyAccountFlag can clear it before the reservation is
     * cached. Once cleared, it stays cleared for any later call on this request.
     */
    private boolean mIsFromMyTrips;

    /**
     * @param url           URL of the request to make.
     * @param headers       Map of request headers.
     * @param isFromMyTrips Is the user trying to add this trip from my trips. This is passed on
     *                      when caching the reservation.
     */
    public ReservationGsonRequest(Context context, String reservationIdentifier, String url,
                                  Map<String, String> headers, boolean isFromMyTrips,
                                  Response.Listener<Reservation> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.GET, url, Reservation.class, headers, null, listener, errorListener);
        this.mContext = context;
        this.mReservationIdentifier = reservationIdentifier;
        this.mIsFromMyTrips = isFromMyTrips;
    }

    /**
     * Volley calls this on a network thread, so the cache writes and bus posts below also happen
     * on that thread.
     */
    @Override
    protected Response<Reservation> parseNetworkResponse(NetworkResponse response) {
        try {
            String responseString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            Gson gson = new Gson();
            // The body is decoded as UTF-8 whatever charset the response headers give. An empty
            // body parses to null, which skips all caching and still succeeds with a null result.
            Reservation result = gson.fromJson(
                    new String(response.data, CharsetUtils.INSTANCE.getUTF_8()), Reservation.class);

            // The expiry comes from the response's Expires header, in milliseconds, and is used as
            // the cache time below.
            long cacheTime = VolleyNetworkExceptionUtil.getExpiresHeaderInMs(response);
            if (result != null) {
                // The lookup uses the confirmation code from the response, not
                // mReservationIdentifier.
                Reservation cachedReservation =
                        DataManager.getInstance().getReservationsDataManager().getReservation(
                                mContext, result.getConfirmationCode());
                if (cachedReservation != null) {
                    Set<String> tagsCache = new HashSet<>();
                    Set<String> tagsFromResult = new HashSet<>();

                    tagsFromResult.addAll(result.getAllPushTags());
                    // Tags of a placeholder are not counted. The old set stays empty, so any tags
                    // in the result count as a change.
                    if (!cachedReservation.isPlaceHolder()) {
                        // Add the tags of the cached reservation.
                        tagsCache.addAll(cachedReservation.getAllPushTags());
                    }

                    // Comparing sets ignores order and duplicates, e.g. old {a, b} against new {b,
                    // a} posts nothing.
                    if (!tagsCache.equals(tagsFromResult)) {
                        // The list holds the old tags first and the new tags second.
                        List<Set<String>> updatedList = new ArrayList<>(2);
                        updatedList.add(0, tagsCache);
                        updatedList.add(1, tagsFromResult);
                        // Now post to the bus that the push tags changed.
                        BusProvider.getInstance().post(
                                new Event(EventType.RESERVATION_PUSH_TAGS_UPDATED, updatedList));
                    }

                    // Carry over the written EBT tags from the cached reservation.
                    result.setWrittenEbtTags(cachedReservation.getWrittenEbtTags());
                }

                // We have a result so set the place holder to false.
                result.setPlaceHolder(false);

                // Always be sure to clear the minor schedule change when we hit the success block.
                // It will be set again after if it needs to be.
                result.setMinorSC(false);

                // Only keep the My Trips flag if a user is signed in.
                updateFromMyAccountFlag();

                // With rebranding enabled, map legacy tiers to Atmos tier codes.
                if (((FeatureManager) KoinJavaComponent.get(FeatureManager.class)).isRebrandingEnabled()) {
                    // This swaps in a new list holding the same Passenger objects. Their loyalty
                    // info has already been changed in place.
                    result.setPassengers(mapToAtmosTiers(result.getPassengers()));
                }

                // Now, cache it!
                DataManager.getInstance().getReservationsDataManager()
                        .addOrUpdateReservationToCache(mContext, result.getConfirmationCode(),
                                cacheTime, result, mIsFromMyTrips, false);

                // The check runs after caching but uses the earlier lookup, so it still reflects
                // the old state. A first fetch with nothing cached posts no change event.
                if (cachedReservation != null &&
                        (cachedReservation.isPlaceHolder() ||
                                didFlightsChanged(result, cachedReservation))) {
                    // If we had to create the place holder or there was a change to the flights
                    // then notify the bus.
                    BusProvider.getInstance().post(new Event(EventType.RESERVATION_CHANGED, result));
                }
            }

            // No Volley cache entry is passed, so Volley's own cache keeps nothing and the
            // DataManager holds the only copy.
            return Response.success(result, null);
        } catch (UnsupportedEncodingException e) {
            // Both decoding and JSON failures become a ParseError, so the error listener sees one
            // type.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Converts each member's tier status code to the new tier code and fills an empty tier status
     * with that code. Passengers with no loyalty info or an empty number pass through unchanged,
     * and order and count are kept.
     */
    private List<Passenger> mapToAtmosTiers(List<Passenger> passengers) {
        List<Passenger> passengersFinalList = new ArrayList<>();
        for (Passenger temp : passengers) {
            if (temp.getLoyaltyInfo() != null && !temp.getLoyaltyInfo().getNumber().isEmpty()) {
                LoyaltyInfo loyaltyInfo = temp.getLoyaltyInfo();
                loyaltyInfo.setTierStatusCode(TierUtil.INSTANCE.convertLegacyTierToTierCode(
                        loyaltyInfo.getTierStatusCode()
                ));
                // Only an empty tier status is filled; a non-empty one is left as sent.
                if (loyaltyInfo.getTierStatus().isEmpty()) {
                    loyaltyInfo.setTierStatus(loyaltyInfo.getTierStatusCode());
                }
            }
            passengersFinalList.add(temp);
        }

        return passengersFinalList;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        String exceptionCode = VolleyNetworkExceptionUtil.getExceptionCode(volleyError);
        // Codes are compared as strings, ignoring case.
        if (exceptionCode.equalsIgnoreCase("-3007")) {
            // The reservation was canceled.
            // First check if there was a reservation somewhere.
            Reservation canceledReservation =
                    DataManager.getInstance().getReservationsDataManager().getReservation(
                            mContext, mReservationIdentifier);
            // Nothing is deleted or posted when the reservation was never cached.
            if (canceledReservation != null) {
                // We know the reservation existed locally so notify that it was canceled.
                // Also, need to clear out from cache since it doesn't exist.
                DataManager.getInstance().getReservationsDataManager()
                        .deleteReservationFromCache(mContext,
                                mReservationIdentifier);
                BusProvider.getInstance().post(
                        new Event(EventType.RESERVATION_CANCELED, canceledReservation));
            }
        } else if (exceptionCode.equalsIgnoreCase("-3006")) {
            // The lookup uses mReservationIdentifier, but the entry is re-cached below under its
            // own confirmation code.
            Reservation existingReservation =
                    DataManager.getInstance().getReservationsDataManager().getReservation(
                            mContext, mReservationIdentifier);
            // Schedule-change handling only applies to a reservation already cached; otherwise the
            // error passes through untouched.
            if (existingReservation != null) {
                // Look through the sub-error codes to see if this is a minor schedule change.
                boolean isMinorScheduleChange =
                        VolleyNetworkExceptionUtil.isMinorScheduleChange(
                                VolleyNetworkExceptionUtil.getSubExceptions(volleyError));

                // Mark it as a schedule change.
                existingReservation.setMinorSC(isMinorScheduleChange);
                // Because didFlightsChanged compares this flag, the next successful fetch reports
                // a change if the server's flag differs.
                existingReservation.setScheduleChange(true);

                // Cache it for one day.
                long testExpire = System.currentTimeMillis() +
                        TimeUnit.DAYS.toMillis(1);
                // This must run before the cache call below, which reads mIsFromMyTrips.
                updateFromMyAccountFlag();
                // The expiry is now plus 86,400,000 ms, whatever headers the error carried.
                DataManager.getInstance().getReservationsDataManager()
                        .addOrUpdateReservationToCache(mContext,
                                existingReservation.getConfirmationCode(), testExpire,
                                existingReservation, mIsFromMyTrips, true);

                // Send out the notification that we made this a schedule change object.
                BusProvider.getInstance().post(
                        new Event(EventType.SCHEDULE_CHANGE_EXISTING_RESERVATION,
                                existingReservation));
            }
        }

        // The error is still returned, so the error listener fires even after the cache and bus
        // updates above.
        return super.parseNetworkError(volleyError);
    }

    /**
     * The My Trips flag only holds while the user is signed in. If not signed in, this is set
     * to false.
     */
    private void updateFromMyAccountFlag() {
        // This can only turn the flag off, never back on.
        mIsFromMyTrips = mIsFromMyTrips && AlaskaUtil.isUserSignedIn();
    }

    /**
     * Checks to make sure the details of the object didn't change.
     *
     * @param networkReservation The reservation object from the network
     * @param cachedReservation  The reservation object that was in the cache.
     * @return True if there was a change, false otherwise.
     */
    private boolean didFlightsChanged(Reservation networkReservation,
                                      Reservation cachedReservation) {
        // A different trip count is a change by itself. Checking it first also keeps the loop
        // below within both lists.
        if (networkReservation.getTrips().size() != cachedReservation.getTrips().size()) {
            return true;
        }

        // A change in the schedule-change flag alone counts as a flight change.
        if (networkReservation.isScheduleChange() != cachedReservation.isScheduleChange()) {
            return true;
        }

        int tripCount = networkReservation.getTrips().size();

        // Trips are matched by position, so reordered trips count as changed. Only the first
        // flight of each trip is compared.
        for (int i = 0; i < tripCount; i++) {
            // Compare the first flight of each trip by its compare key.
            if (!networkReservation.getTrips().get(i).getFlights().get(0).getCompareKey()
                    .equalsIgnoreCase(cachedReservation.getTrips().get(i).getFlights().get(0)
                            .getCompareKey())) {
                return true;
            }
        }

        return false;
    }
}
