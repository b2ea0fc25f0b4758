/*
 * Groups string constants in one object so callers share a single spelling; the values mix cases
 * and are kept exactly as written.
 */
package com.ixleto.android.utils

object QueryName {
    const val AIRPORT = "airport"
    const val LOCATOR = "locator"
    const val DEPARTURE_CITY_CODE = "DepartureCityCode"
    const val ORIGIN_REF = "originref"
    const val TOKEN = "t"

    const val ORIGIN = "ORIGIN"
    const val RESERVATION_LOOKUP = "ReservationLookup"
    const val TARGET = "target"
    const val RECLOC = "RECLOC"
}
