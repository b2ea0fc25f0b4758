/*
 * Turns a flight endpoint's date fields into a date string in the requested output pattern, with
 * year-month-day as the default. The public extension picks one source value, preferring GMT
 * fields, and hands it to AlaskaDateUtil; it returns null when every candidate field is blank.
 */
package com.ixleto.android.checkin.extensions

import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull

/**
 * In both the GMT and the local lookups, estimated time wins over scheduled, which wins over
 * actual.
 */
fun FlightEndPoint.formattedFlightDateTime(dateOutputFormat: String = "yyyy-MM-dd"): String? {
    // Prefer GMT → format in the endpoint's timezone (UTC when unknown)
    val gmt = this.estimatedGmtDateTime.isBlankOrEmptyToNull()
        ?: this.scheduledGmtDateTime.isBlankOrEmptyToNull()
        ?: this.actualGmtDateTime.isBlankOrEmptyToNull()

    if (gmt != null) {
        return formatGmtDate(gmt, dateOutputFormat)
    }

    // Fallback to local time (only when GMT isn't available)
    val local = this.estimatedLocalDateTime.isBlankOrEmptyToNull()
        ?: this.scheduledLocalDateTime.isBlankOrEmptyToNull()
        ?: this.actualLocalDateTime.isBlankOrEmptyToNull()

    if (local != null) {
        // Local values are expected as a weekday, month name, day, year and a 12-hour time with an
        // AM/PM marker.
        val inputPattern = "EEE, MMM d, yyyy h:mm a"
        return AlaskaDateUtil.formatDate(
            local,
            inputPattern,
            dateOutputFormat
        )
    }

    return null
}

private fun FlightEndPoint.formatGmtDate(
    gmtDateString: String,
    dateOutputFormat: String
): String {
    val tz = this.timezoneRegionName.takeIf { !it.isNullOrBlank() } ?: "UTC"
    // GMT values are expected as year-month-day, a 24-hour time and a literal Z.
    val inputPattern = "yyyy-MM-dd HH:mm'Z'"

    return AlaskaDateUtil.formatUtcDate(
        gmtDateString,
        inputPattern,
        dateOutputFormat,
        tz
    )
}
