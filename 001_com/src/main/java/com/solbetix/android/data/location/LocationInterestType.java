/*
 * Holds the string constant sent in the list of requested location interest types.
 */
package com.solbetix.android.data.location;

public class LocationInterestType
{
    public static final String EARLIER_FLIGHTS = "EarlierFlights";
}
