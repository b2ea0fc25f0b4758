/*
 * Decides, after a reservation refresh, whether to start EarlierFlightService for the
 * reservation's first check-in-eligible flight, and records in default shared preferences which
 * flight it was started for. checkService combines the user's opt-in setting, the server-provided
 * at-airport interest, the service's running flag, and timing and passenger checks;
 * getEarlierFlightPrefValue produces the key that keeps the same flight from being watched twice.
 */
package com.solbetix.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.support.LocationInterests;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.location.AirportSearchManager;

import java.util.concurrent.TimeUnit;

public class EarlierFlightServiceHelper {

    /**
     * Intent extra keys shared with EarlierFlightService: the radius passed when starting it and
     * the offer message put into the notification intent.
     */
    public static final String EARLIER_FLIGHT_NOTIFICATION_RADIUS = "earlier_flight_notification_radius";
    public static final String EARLIER_FLIGHT_NOTIFICATION_MESSAGE = "earlier_flight_notification_msg";

    private static final String TAG = "EarlierFlightService";
    private static boolean LOCAL_LOGD = false;

    /**
     * Key of the form CONF:AIR:MM-dd-yyyy from the confirmation number, departure airport and
     * scheduled (not best) departure date; a null card yields the literal "null".
     */
    public static String getEarlierFlightPrefValue(FlightCardData flightData) {
        return (flightData == null) ? "null" : flightData.getConfirmationNumber() + ":" +
                flightData.getDepartureInfo().airportCode + ":" +
                flightData.getDepartureInfo().flightScheduledDate.getDateText("MM-dd-yyyy");
    }

    public static void checkService(ReservationEntry reservationEntry) {
        LocationInterests locationInterest = AlaskaApplication.getInstance().getContactManager().getSupport().getLocationInterestAtAirportEarlierFlights();
        Context context = AlaskaApplication.getInstance().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The user's opt-in; an absent setting means disabled.
        boolean isEnabled = sp.getBoolean("notification_earlierflight_key", false);

        if (LOCAL_LOGD) {
            if (locationInterest != null)
                Log.d(TAG, "Enabled Pref: " + isEnabled + ". API: " + locationInterest.isEnabled());
            Log.d(TAG, "Has Standby: " + reservationEntry.hasStandbySegment());
            Log.d(TAG, "Is service running? " + EarlierFlightService.isServiceRunning());
        }

        // Every condition must hold: no watch already running, opt-in on, an enabled server
        // interest, and no standby segment on the reservation.
        if (!EarlierFlightService.isServiceRunning() && isEnabled && locationInterest != null &&
                locationInterest.isEnabled() && !reservationEntry.hasStandbySegment()) {
            FlightCardData firstCheckinableFlight = reservationEntry.getFirstCheckinableFlightCardData(null, true);

            String pref_card_id = sp.getString("earlier_flight_ran", "");
            String current_card_id = getEarlierFlightPrefValue(firstCheckinableFlight);

            if (LOCAL_LOGD) Log.d(TAG, "CardID Last: " + pref_card_id + " Current: " + current_card_id);

            // Starts only on the day of flight, for a key not equal (ignoring case) to the last
            // one recorded, and for a single-passenger booking.
            if (firstCheckinableFlight != null && firstCheckinableFlight.isDayOfFlight() &&
                    !pref_card_id.equalsIgnoreCase(current_card_id) && firstCheckinableFlight.getPassengerMap().size() == 1) {

                String airportCode = firstCheckinableFlight.getDepartureInfo().airportCode;
                Airport airport = AirportSearchManager.getInstance().getAirportWithLatLong(airportCode);

                if (LOCAL_LOGD && airport == null) Log.d(TAG, "Airport not found in database (helper).");

                AlaskaDate bestDepartDate = firstCheckinableFlight.getDepartureInfo().flightBestDate;

                // Example: start 30 and end 180 minutes give 1,800,000 and 10,800,000 ms; a
                // departure 90 minutes away (5,400,000 ms) falls inside, while exactly 30 or 180
                // minutes away does not, since both bounds are strict.
                long startTime = TimeUnit.MINUTES.toMillis(locationInterest.getStartTimeMinutes());
                long endTime = TimeUnit.MINUTES.toMillis(locationInterest.getEndTimeMinutes());

                // Measured from the best departure date, so a changed departure time shifts the
                // window.
                long timeToDepartureMillis = bestDepartDate.getDate().getTime() - System.currentTimeMillis();

                // An airport missing from the lookup blocks the start here, the same lookup on
                // which the service would otherwise stop itself.
                if (airport != null && timeToDepartureMillis < endTime && timeToDepartureMillis > startTime) {
                    AlaskaApplication app = AlaskaApplication.getInstance();
                    Intent service = new Intent(app.getApplicationContext(), com.solbetix.android.service.EarlierFlightService.class);
                    service.putExtra("card_data_uuid", firstCheckinableFlight.getUUID());
                    service.putExtra(EARLIER_FLIGHT_NOTIFICATION_RADIUS, locationInterest.getRadius());

                    app.startService(service);

                    // Recorded only after a start, so a flight outside its window can still be
                    // started on a later refresh, but not a second time once started.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("earlier_flight_ran", current_card_id);
                    editor.apply();
                }
            }
        }
    }
}
