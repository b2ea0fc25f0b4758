/*
 * Exposes two CheckinUtility passenger check-in checks as instance methods, each forwarding its
 * arguments to CheckinUtility and returning its answer unchanged.
 */
package com.ixleto.android.checkin.utils

import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation

/**
 * Wrapper class for CheckinUtility
 */
class CheckInUtilityWrapper {
    /**
     * Wrapper for CheckinUtility.isAllPaxCheckedInForFlight
     */
    fun isAllPaxCheckedInForFlight(reservation: Reservation, flight: Flight): Boolean {
        // Only the flight's flightId is passed on, so the result is the same as calling
        // CheckinUtility with that id.
        return CheckinUtility.isAllPaxCheckedInForFlight(reservation, flight.flightId)
    }

    /**
     * Wrapper for CheckinUtility.areAnyPaxCheckedInForFlight
     */
    fun areAnyPaxCheckedInForFlight(reservation: Reservation, flightId: String): Boolean {
        // Unlike the method above, this one takes the flight id as a string, so callers need no
        // Flight object.
        return CheckinUtility.areAnyPaxCheckedInForFlight(reservation, flightId)
    }
}
