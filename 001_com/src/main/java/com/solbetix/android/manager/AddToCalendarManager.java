/*
 * Opens the system calendar editor once for each leg of the trip that a card belongs to. Each
 * event is pre-filled with that leg's scheduled times, airport codes, airline and flight number,
 * and event location. A lazily created single instance serves all callers, and the airport lookup
 * manager supplies the location name.
 */
package com.solbetix.android.manager;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.solbetix.android.carddata.CardData;
import com.solbetix.android.data.Airport;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.location.AirportSearchManager;
import com.ixleto.android.R;

/**
 * This class manages adding calendar events based on data from card datas.
 */
public class AddToCalendarManager {

    //make this class a singleton
    private static AddToCalendarManager instance = null;
    private AddToCalendarManager() {
        super();
    }
    public static AddToCalendarManager getInstance() {
        if (instance == null) {
            instance = new AddToCalendarManager();
        }
        return instance;
    }

    /**
     * this method adds an event to the user's calendar.
     * @param activity
     * @param cardData
     */
    public void addTripToCalendar(Activity activity, CardData cardData) {

        // The card passed in only selects the trip; every card of that trip gets its own event,
        // not just this one.
        Entry<?> trip = cardData.getParentEntry();
        int tripSize = trip.getCardDatas().size();

        // Legs are visited from last to first, so the first leg's chooser is the last one started.
        for (int index = tripSize-1; index >= 0 ; index--) {
            CardData dataCard = (CardData) trip.getCardDatas().get(index);

            String departAirportCode = dataCard.getDepartureInfo().airportCode;
            String arriveAirportCode = dataCard.getArrivalInfo().airportCode;

            Intent intent = new Intent(Intent.ACTION_EDIT);

            intent.setType("vnd.android.cursor.item/event");
            // Begin and end are the departure and arrival scheduled GMT times in epoch
            // milliseconds, as the calendar extras expect.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dataCard.getDepartureInfo().flightScheduledDateGMT.getDate().getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dataCard.getArrivalInfo().flightScheduledDateGMT.getDate().getTime());
            intent.putExtra(Events.TITLE, activity.getString(R.string.add_to_cal_title, departAirportCode, arriveAirportCode, dataCard.getDisplayAirlineInfo().airlineName, dataCard.getDisplayAirlineInfo().flightNumber));
            intent.putExtra(Events.DESCRIPTION, activity.getString(R.string.add_to_cal_description));
            try {
                // The location falls back to the departure code both when the lookup returns null
                // and when it throws.
                Airport airport = AirportSearchManager.getInstance().lookupAirport(activity,departAirportCode);
                String airportName = (airport != null) ? airport.getName() : departAirportCode;
                intent.putExtra(Events.EVENT_LOCATION, activity.getString(R.string.add_to_cal_eventlocation, airportName));
            } catch(Exception e) {
                intent.putExtra(Events.EVENT_LOCATION, activity.getString(R.string.add_to_cal_eventlocation, departAirportCode));
            }

            StringBuilder sb = new StringBuilder();
            // Only multi-leg trips get a position prefix: with three legs, index 1 gives a chooser
            // title starting with 2 of 3, followed by the code pair. A single leg shows just the
            // codes.
            if (tripSize > 1) {
                sb.append(index + 1);
                sb.append(" of ");
                sb.append(tripSize);
                sb.append(": ");
            }
            sb.append(departAirportCode);
            sb.append(" ");
            sb.append(activity.getString(R.string.share_citypair_arrow));
            sb.append(" ");
            sb.append(arriveAirportCode);
            activity.startActivity(Intent.createChooser(intent, sb));
        }
    }

}
