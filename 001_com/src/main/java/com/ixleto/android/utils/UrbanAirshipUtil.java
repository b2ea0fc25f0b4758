/*
 * Maps a push tag back to locally stored travel data. One method walks reservations, their trips
 * and each trip's flights. The other walks flight segments. Both fetch the data from DataManager
 * on each call and return the first entry whose push tags contain the tag, or null if none does.
 */
package com.ixleto.android.utils;

import android.content.Context;

import com.ixleto.android.managers.DataManager;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UrbanAirshipUtil {
    /**
     * Returns a two-element array: the reservation's confirmation code and the index of the
     * matching trip in that reservation's trip list. For example, a match on a flight of the
     * second trip yields {code, 1}. Callers must cast the elements.
     */
    public static Object[] getConfirmationCodeAndFlightIndexByPushTag(Context context, String pushTag) {
        List<Reservation> mReservations = DataManager.getInstance()
                .getReservationsDataManager()
                .getReservations(context);
        Set<String> mPushTags = new HashSet<>();
        for (Reservation reservation : mReservations) {
            List<Trip> trips = reservation.getTrips();
            for (int i = 0; i < trips.size(); i++) {
                Trip currentTrip = trips.get(i);
                List<Flight> currentFlights = currentTrip.getFlights();
                for (Flight currentFlight : currentFlights) {
                    // One set is reused for every flight and refilled each time, so only the
                    // current flight's tags are tested.
                    mPushTags.clear();
                    mPushTags.addAll(currentFlight.getPushTags());
                    if (mPushTags.contains(pushTag)) {
                        return new Object[]{reservation.getConfirmationCode(), i};
                    }
                }
            }
        }
        return null;
    }

    public static FlightSegment getFlightSegment(Context context, String pushTag) {
        List<FlightSegment> mFlightSegments = DataManager.getInstance()
                .getSegmentDataManager()
                .getSegments(context);
        Set<String> mPushTags = new HashSet<>();
        for (FlightSegment flightSegment : mFlightSegments) {
            mPushTags.clear();
            mPushTags.addAll(flightSegment.getPushTags());
            // The first matching segment in list order wins; later matches are never seen.
            if (mPushTags.contains(pushTag)) {
                return flightSegment;
            }
        }
        return null;
    }
}
