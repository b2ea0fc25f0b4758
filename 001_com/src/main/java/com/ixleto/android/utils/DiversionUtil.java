/*
 * Provides static checks on airport codes and flight statuses for diverted or re-routed flights.
 */
package com.ixleto.android.utils;

import com.ixleto.android.models.Airport;

public class DiversionUtil {

    private static final String SFO_AIRPORT_CODE = "SFO";
    private static final String SJC_AIRPORT_CODE = "SJC";
    private static final String OAK_AIRPORT_CODE = "OAK";

    /**
     * Returns true only when the departure is SFO and the arrival is SJC or OAK, ignoring case.
     * Any null input or missing arrival code gives false.
     */
    public static boolean hasBayAreaDiversion(String departureCode, final Airport arrivalAirport) {
        if (departureCode == null || arrivalAirport == null || arrivalAirport.getCode() == null) return false;
        boolean arrivalInBayArea = false;
        if (!arrivalAirport.getCode().equalsIgnoreCase(SJC_AIRPORT_CODE) && !arrivalAirport.getCode().equalsIgnoreCase(OAK_AIRPORT_CODE)) {
            arrivalInBayArea = true;
        }
        return departureCode.equalsIgnoreCase(SFO_AIRPORT_CODE) && !arrivalInBayArea;
    }


    public static boolean isFlightReRouted(final com.ixleto.android.models.FlightStatus flightStatus) {
        if(flightStatus == null) {
            return false;
        }
        // A missing new airport object is treated like a missing code. The flight counts as
        // re-routed when either the new departure or the new arrival code is non-empty.
        final String newDepartureAirportCode = flightStatus.getNewDepartureAirport() != null? flightStatus.getNewDepartureAirport().getCode() : null;
        final String newArrivalAirportCode = flightStatus.getNewArrivalAirport() != null? flightStatus.getNewArrivalAirport().getCode() : null;

        return !StringUtils.isNullOrEmpty(newDepartureAirportCode) || !StringUtils.isNullOrEmpty(newArrivalAirportCode);
    }
}
