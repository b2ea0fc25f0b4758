package com.ixleto.android.utils;

import com.ixleto.android.models.Airport;

/**
 * Matching is a case-insensitive prefix test on the full location, the code, or the text from five
 * characters past the first '('. Without a '(' that text starts at index 4.
 */
public class AirportUtil {

    /**
     * Check if the input from the user, matches the airport city location or airport name.
     *
     * @param input   - input from the user e.g., ANC, Anchorage
     */
    public static boolean doesAirportMatch(String input, Airport airport) {
        //Get location without state code e.g., Anchorage without (Ak)
        String locationName = airport.getLocation().substring(airport.getLocation().indexOf('(') + 5);

        //Match user entered string to airport location or city name
        if (airport.getLocation().toLowerCase().startsWith(input.toLowerCase()) || airport.getCode().toLowerCase().startsWith(input.toLowerCase()) || locationName.toLowerCase().startsWith(input.toLowerCase())) {
            return true;
        }
        return false;
    }
}
