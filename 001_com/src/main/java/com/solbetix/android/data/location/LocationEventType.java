/*
 * Holds the string constant sent as the LocationEventType value.
 */
package com.solbetix.android.data.location;

public class LocationEventType
{
    public static final String AT_AIRPORT = "AtAirport";
}
