package com.ixleto.android.utils

/**
 * This class represents a singleton responsible to provide status for flight class.
 */
object FlightStatus {
    /**
     * The value is TRACKING alone, without the FLIGHT part of the name.
     */
    const val TRACKING_FLIGHT = "TRACKING"
}
