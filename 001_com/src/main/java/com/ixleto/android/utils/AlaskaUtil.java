/*
 * Static helpers that tie reservation models, injected managers and Android services together. The
 * two flight-selection methods walk every trip and flight of a reservation in order and fetch
 * day-of-flight data through DataManager for each one. getFirstCheckinEligibleFlight also fetches
 * flight status for each flight. Both then filter on check-in state and on scheduled GMT departure
 * times, parsed with one shared pattern. The comparison helpers reduce flights, flight statuses
 * and day-of-flight records to carrier/number/date keys or marketed flight numbers, and they treat
 * a null key as no match. The remaining helpers read or wipe default SharedPreferences, query
 * UserRepository and cache-entry tags, copy assigned seats onto passenger flights, and open system
 * settings.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.AssignSeatsResponse;
import com.ixleto.android.models.DayOfFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.models.PassengerFlight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.SeatsPassenger;
import com.ixleto.android.models.Trip;
import com.ixleto.android.repository.user.UserRepository;
import com.ixleto.android.utils.states.StateFlightCheckInStatus;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class AlaskaUtil {

    /**
     * Resolved lazily through Koin on the first getValue() call, so FeatureManager must be
     * registered before getEligibleSameDayChangeFlights runs; the one instance is shared by every
     * caller.
     */
    private static final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    /**
     * Returns the first check-in eligible flight of the reservation that departs no later than
     * the given flight, or the given flight if there is none.
     *
     * @param context
     * @param reservation
     * @param nonSameDayEligibleflight flight to fall back to
     * @return the first check-in eligible flight, or the given flight
     */
    public static Flight getFirstCheckinEligibleFlight(Context context, Reservation reservation, Flight nonSameDayEligibleflight) {
        // Flights are visited in trip order and the first match is returned, which need not be the
        // earliest departure; each flight costs a day-of-flight and a flight-status lookup before
        // it is tested.
        for (Trip trip : reservation.getTrips()) {
            for (Flight flight : trip.getFlights()) {
                JsonObject postData = RequestUtil.INSTANCE.makeDayOfFlightRequestObject(reservation.getConfirmationCode(), flight, reservation.getPassengers());
                DayOfFlight dayOfFlight = DataManager.getInstance().getDayOfFlightDataManager().getDayOfFlightInfo(context, postData);
                FlightStatus flightStatus = DataManager.getInstance().getFlightStatusDataManager().getFlightStatusInfo(context, flight);
                StateFlightCheckInStatus checkInStatus = RulesManager.getInstance().getStateEngine().getCheckInState(reservation, flight, flightStatus, dayOfFlight);

                // Both times are parsed with the same GMT pattern, so they compare directly as
                // milliseconds.
                long nonSameDayEligibleFlightTime = AlaskaDateUtil.convertTimeToMilliSeconds(nonSameDayEligibleflight.getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
                long sameDayEligibleFlightTime = AlaskaDateUtil.convertTimeToMilliSeconds(flight.getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
                // Equal times count as a match, so the fallback flight can itself be returned here
                // if it is eligible. Example: with a fallback at 10:00Z, an eligible flight at
                // 09:30Z is returned and one at 10:30Z is skipped.
                if (checkInStatus == StateFlightCheckInStatus.CHECKIN_ELIGIBLE && sameDayEligibleFlightTime <= nonSameDayEligibleFlightTime) {
                    return flight;
                }
            }
        }
        // Reached when no flight is both eligible and no later than the fallback, including when
        // the reservation has no trips.
        return nonSameDayEligibleflight;
    }

    /**
     * This method returns list of flights eligible for same day changes
     *
     * @param context
     * @param reservation
     * @return the eligible flights, empty if there are none
     */
    public static List<Flight> getEligibleSameDayChangeFlights(Context context, Reservation reservation) {
        // A new list on every call; it is returned empty for non-rev reservations.
        List<Flight> flights = new ArrayList<>();

        // Non rev Reservations cannot be eligible
        if (reservation.getIsNonRev() || reservation.isNonRevPositiveSpace()) {
            return flights;
        }

        Flight initialFlight = null;
        for (Trip trip : reservation.getTrips()) {
            for (Flight flight : trip.getFlights()) {
                // The day-of-flight lookup runs before the saver and departure checks, so it is
                // made even for flights skipped just after.
                JsonObject postData = RequestUtil.INSTANCE.makeDayOfFlightRequestObject(reservation.getConfirmationCode(), flight, reservation.getPassengers());
                DayOfFlight dayOfFlight = DataManager.getInstance().getDayOfFlightDataManager().getDayOfFlightInfo(context, postData);

                // Saver-fare flights are dropped only while the saver same-day-change feature is
                // off.
                if (!featureManager.getValue().isSaverSameDayChangesEnabled() && flight.isSaverFare()) {
                    continue;
                }

                // flight has to be in future
                if (!StringUtils.isNullOrEmpty(flight.getDepartureInfo().getActualGmtDateTime())) {
                    // A non-empty actual departure time means the flight has already left; a null
                    // or empty value keeps it in play.
                    continue;
                }

                // skip flights that are not available for check-in
                if (!isAvailableForCheckin(dayOfFlight)) {
                    continue;
                }

                // The first surviving flight anchors the chain, and each later one is kept only if
                // it leaves at most 8 hours after the last kept flight, then becomes the new
                // anchor. Example: kept at 08:00Z, a 15:00Z flight is kept and anchors; a 23:30Z
                // flight (8.5h later) is dropped, and the next flight is still measured from
                // 15:00Z.
                if (initialFlight == null || isWithin8Hours(initialFlight, flight)) {
                    flights.add(flight);
                    initialFlight = flight;
                }
            }
        }

        return flights;
    }

    /**
     * Checks two Flights departure times difference, if they are with in 8 Hours
     *
     * @param flight1 Flight - Flight 1
     * @param flight2 Flight - Flight 2
     * @return boolean
     */
    private static boolean isWithin8Hours(Flight flight1, Flight flight2) {
        long time1 = AlaskaDateUtil.convertTimeToMilliSeconds(flight1.getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
        long time2 = AlaskaDateUtil.convertTimeToMilliSeconds(flight2.getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'");
        // The difference is signed, so a flight departing before flight1 also passes; the limit is
        // 8*60*60*1000 = 28,800,000 ms.
        return (time2 - time1) <= 8 * 60 * 60 * 1000;
    }

    private static boolean isAvailableForCheckin(DayOfFlight dayOfFlight) {
        // A null response or null summary counts as not available, so a failed lookup excludes the
        // flight instead of throwing here.
        return dayOfFlight != null && dayOfFlight.getFlightSummary() != null && dayOfFlight.getFlightSummary().isAvailableForCheckin();
    }

    /**
     * Signed-out users get an empty string; signed-in users with no stored "tier_status" get
     * "STANDARD", otherwise the stored value.
     */
    public static String getTierStatus(Context context) {
        if (!isUserSignedIn()) {
            return "";
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String tierStatus = prefs.getString("tier_status", "");
        if (tierStatus.isEmpty()) {
            tierStatus = "STANDARD";
        }
        return tierStatus;
    }

    /**
     * The key is airline code, flight number and departure date (MM-dd-yyyy) upper-cased, so the
     * time of day is ignored; any exception, from a null part or an unparsable date, yields null.
     */
    public static String getCompareString(FlightStatus flightStatus) {
        try {
            String carrier = flightStatus.getDisplayCarrier().getAirline().getCode() + flightStatus.getDisplayCarrier().getFlightNumber();
            String date = AlaskaDateUtil.formatDate(flightStatus.getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'", "MM-dd-yyyy");
            return (carrier + date).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the same key shape as the FlightStatus overload so flights and statuses can be
     * compared with equals.
     */
    public static String getCompareString(Flight flight) {
        try {
            String carrier = flight.getDisplayCarrier().getAirline().getCode() + flight.getDisplayCarrier().getFlightNumber();
            String date = AlaskaDateUtil.formatDate(flight.getDepartureInfo().getScheduledGmtDateTime(), "yyyy-MM-dd HH:mm'Z'", "MM-dd-yyyy");
            return (carrier + date).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the two statuses share a key or when flightStatus2 matches the flight;
     * flightStatus1 is only ever compared against flightStatus2.
     */
    public static boolean isFlightStatusOrFlightEqual(FlightStatus flightStatus1, FlightStatus flightStatus2, Flight flight) {
        String flightStatusCompareString = getCompareString(flightStatus2);
        String flightCompareString = getCompareString(flight);
        return isFlightStatusEqual(flightStatus2, flightStatus1) ||
                flightStatusCompareString != null && flightCompareString != null && flightStatusCompareString.equals(flightCompareString);
    }

    /**
     * False whenever either key is null, so two statuses that both fail to build a key are not
     * equal.
     */
    public static boolean isFlightStatusEqual(FlightStatus flightStatus1, FlightStatus flightStatus2) {
        String flightStatusCompareString1 = getCompareString(flightStatus1);
        String flightStatusCompareString2 = getCompareString(flightStatus2);
        return flightStatusCompareString1 != null && flightStatusCompareString2 != null &&
                flightStatusCompareString1.equals(flightStatusCompareString2);
    }

    /*
     * Check the method name, we are checking with both dayOfFlight and Flight
     */
    public static boolean isDayOfFlightOrFlightEqual(DayOfFlight d1, DayOfFlight d2, Flight flight) {
        // The flight branch compares only marketed flight numbers, case-insensitively, with no
        // date or airline; d1 matters only through the fallback to isDayOfFlightEqual.
        return (flight != null && d2 != null && flight.getMarketedBy().getFlightNumber() != null &&
                d2.getFlightSummary().getMarketedBy().getFlightNumber() != null &&
                d2.getFlightSummary().getMarketedBy().getFlightNumber().equalsIgnoreCase(flight.getMarketedBy().getFlightNumber())) ||
                isDayOfFlightEqual(d1, d2);
    }

    public static boolean isDayOfFlightEqual(DayOfFlight d1, DayOfFlight d2) {
        // Equality rests on the marketed flight number alone, ignoring case.
        return (d1 != null && d2 != null && d1.getFlightSummary().getMarketedBy().getFlightNumber() != null &&
                d2.getFlightSummary().getMarketedBy().getFlightNumber() != null &&
                d1.getFlightSummary().getMarketedBy().getFlightNumber().equalsIgnoreCase(d2.getFlightSummary().getMarketedBy().getFlightNumber()));
    }

    public static boolean isReservationFromTripsClassic(AlaskaCacheEntryPojo trip) {
        // The cache entry's source tag is held in extra1; "my_trips" marks this source.
        return trip.getExtra1() != null && trip.getExtra1().equals("my_trips");
    }

    public static boolean isReservationFromTripSync(AlaskaCacheEntryPojo trip) {
        // "trips" marks this source in extra1.
        return trip.getExtra1() != null && trip.getExtra1().equals("trips");
    }

    public static boolean isReservationFromTripsClassicOrTripSync(AlaskaCacheEntryPojo trip) {
        // True only when extra1 is exactly one of the two tags.
        return trip.getExtra1() != null && (isReservationFromTripsClassic(trip) || isReservationFromTripSync(trip));
    }

    public static boolean isReservationLocalTrip(AlaskaCacheEntryPojo trip) {
        // An empty extra1 also counts as local, but a null one does not.
        return trip.getExtra1() != null && (trip.getExtra1().isEmpty() || trip.getExtra1().equals("my_trips") || trip.getExtra1().equals("trips"));
    }

    public static boolean isReservationTrackedTrip(AlaskaCacheEntryPojo trip) {
        return trip.isTrackedTrip();
    }

    public static boolean isUserSignedIn() {
        // Looked up from Koin on every call rather than held in a field like featureManager.
        UserRepository repository = KoinJavaComponent.get(UserRepository.class);
        return repository.isSignedIn();
    }

    public static boolean hasStoredMileagePlanNumber(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String mileagePlanNumber = prefs.getString("mileage_plan_number", "");

        // A stored empty string is treated the same as no stored number.
        return !mileagePlanNumber.isEmpty();
    }

    /**
     * Updates the PassengerFlight's of Reservation with seat number from AssignSeatResponse for given destination
     *
     * @param seatsResponse Seat response
     * @param reservation   RESERVATION
     * @param flight        FLIGHT
     */
    public static void updatePassengerSeats(AssignSeatsResponse seatsResponse, Reservation reservation, Flight flight) {
        // Passenger flights are matched on marketed flight number (exact) and departure airport
        // code (case-insensitive), and the reservation is changed in place. Passengers missing
        // from the response keep their seat. If several response entries share an id, the last one
        // wins.
        for (int i = 0; i < reservation.getPassengerFlights().size(); i++) {
            PassengerFlight passengerFlight = reservation.getPassengerFlights().get(i);
            if (flight.getMarketedBy().getFlightNumber().equals(passengerFlight.getFlightNumber()) &&
                    flight.getDepartureInfo().getAirport().getCode().equalsIgnoreCase(passengerFlight.getDepartureAirportCode())) {
                for (SeatsPassenger seatsPassenger : seatsResponse.getPassengers()) {
                    if (seatsPassenger.getPassengerId().equals(passengerFlight.getPassengerId())) {
                        passengerFlight.setSeatNumber(seatsPassenger.getSeatNumber());
                    }
                }
            }
        }
    }

    /***
     * This method will open the application details settings screen of this app
     *
     * @param context the context used to start the settings screen
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // The activity is started only when something resolves the intent, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /***
     * This method clears the user data, the default shared preferences and the local data table
     *
     * @param context the context to clean from
     */
    public static void clearApplicationData(Context context) {
        // clearing user data if any
        UserRepository userRepository = KoinJavaComponent.<UserRepository>get(UserRepository.class);
        // User data is cleared first so isUserSignedIn reflects the sign-out before preferences
        // go.
        userRepository.clear();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every default preference, including "tier_status" and "mileage_plan_number";
        // apply() writes to disk asynchronously.
        editor.clear();
        editor.apply();

        // dropping the local data table
        DataManager.getInstance().dropTheTable(context);
    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Reflects the app-wide notification setting only, not individual channels.
        return notificationManagerCompat.areNotificationsEnabled();
    }
}
