package com.ixleto.android.booking.utilities

import java.time.LocalDate

/** [BookTripClock] backed by the device default system date. */
class SystemBookTripClock : BookTripClock {
    /**
     * Uses the device's default time zone, so around midnight "today" can differ from the date in
     * other zones.
     */
    override fun today(): LocalDate = LocalDate.now()
}
