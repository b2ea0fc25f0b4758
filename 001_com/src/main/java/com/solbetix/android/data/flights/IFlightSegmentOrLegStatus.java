package com.solbetix.android.data.flights;

import android.os.Parcelable;

import com.solbetix.android.data.FlightEndPoint;

/**
 * Common interface for flight data that has a departure and an arrival end point
 *
 */
public interface IFlightSegmentOrLegStatus extends Parcelable {
    /**
     * FlightSegment and FlightStatus return null here until populated.
     */
    FlightEndPoint getArrival ();

    FlightEndPoint getDeparture ();
}
