/*
 * One trip leg: origin, destination and travel date.
 */
package com.ixleto.android.booking.models

import java.time.LocalDate

data class BookTripSlice(
    val from: String,
    val to: String,
    val date: LocalDate,
)
