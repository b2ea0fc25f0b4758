/*
 * Turns a trip's start and end dates from the yyyy-MM-dd pattern into format, giving one date when
 * both render identically.
 */
package com.ixleto.android.utils

import com.ixleto.android.models.trips.Trip

object TripsUtil {

    fun generateScheduleDateStringFromTrip(trip: Trip?, format: String = "EEE MMM dd"): String {
        // A null trip yields an empty string.
        if (trip == null) return ""
        val start = AlaskaDateUtil.formatDate(
                trip.startDate,
                "yyyy-MM-dd",
                format
            )
        val end = AlaskaDateUtil.formatDate(
                trip.endDate,
                "yyyy-MM-dd",
                format
            )

        // Compares formatted text, not dates.
        return if (start == end) {
           "$start"
        } else {
           "$start - $end"
        }
    }
}
