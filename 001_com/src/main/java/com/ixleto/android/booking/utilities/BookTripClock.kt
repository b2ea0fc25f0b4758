package com.ixleto.android.booking.utilities

import java.time.LocalDate

/** Injectable source of “today”. */
fun interface BookTripClock {
    /**
     * Lets tests fix the date instead of reading the system clock.
     */
    fun today(): LocalDate
}
