/*
 * Decides whether a flight falls under a location interest: its departure airport must be in the
 * interest's supported list, and the current time must lie in a window counted back from
 * departure. The window bounds come from the interest as strings of minutes, and the departure
 * time goes through a GMT string at minute precision before being turned into milliseconds.
 */
package com.ixleto.android.utils;

import com.ixleto.android.models.Flight;
import com.ixleto.android.models.LocationInterest;
import com.ixleto.android.models.SupportedAirport;

import java.util.concurrent.TimeUnit;

public class LocationInterestHelper {

    /**
     * Codes are compared ignoring case, and an empty supported list gives false.
     */
    public static boolean IsAirportSupported(Flight flight, LocationInterest locationInterest) {
        final String flightDepartureAirport = flight.getDepartureInfo().getAirport().getCode();

        for (SupportedAirport supportedAirport : locationInterest.getSupportedAirports()) {
            if (flightDepartureAirport.equalsIgnoreCase(supportedAirport.getCode()))
                return true;
        }

        return false;
    }

    /**
     * The window runs from departure minus end minutes to departure minus start minutes, both ends
     * inclusive. Example: end "180", start "30" and departure 12:00Z give true from 09:00Z to
     * 11:30Z.
     */
    public static boolean IsInsideTimeWindow(Flight flight, long currentTime, LocationInterest locationInterest) {
        final long endTimeMillis    = TimeUnit.MINUTES.toMillis(Long.parseLong(locationInterest.getEndTimeMinutes()));
        final long startTimeMillis  = TimeUnit.MINUTES.toMillis(Long.parseLong(locationInterest.getStartTimeMinutes()));
        final String timeString     = AlaskaDateUtil.formatBestGmtDate(flight.getDepartureInfo(), "yyyy-MM-dd HH:mm'Z'");
        final long departureTimeMillis   = AlaskaDateUtil.getGMTDateInMilliseconds(timeString, "yyyy-MM-dd HH:mm'Z'");

        if (currentTime >= (departureTimeMillis - endTimeMillis) && currentTime <= (departureTimeMillis - startTimeMillis))
            return true;

        return false;
    }

    /**
     * Time left until the window closes, which is negative once it has closed. Example: start
     * "30", departure 12:00Z and now 11:00Z give 1,800,000.
     */
    public static long getDurationToEndMillis(Flight flight, long currentTime, LocationInterest locationInterest) {
        final long startTimeMillis  = TimeUnit.MINUTES.toMillis(Long.parseLong(locationInterest.getStartTimeMinutes()));
        final String timeString     = AlaskaDateUtil.formatBestGmtDate(flight.getDepartureInfo(), "yyyy-MM-dd HH:mm'Z'");
        final long departureTimeMillis   = AlaskaDateUtil.getGMTDateInMilliseconds(timeString, "yyyy-MM-dd HH:mm'Z'");

        return (departureTimeMillis - startTimeMillis) - currentTime;
    }
}
