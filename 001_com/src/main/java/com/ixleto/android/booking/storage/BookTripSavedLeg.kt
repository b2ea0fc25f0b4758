/*
 * One saved flight leg: origin and destination label and code, optional date.
 */
package com.ixleto.android.booking.storage

import java.time.LocalDate

data class BookTripSavedLeg(
    val title: String,
    val fromLabel: String,
    val fromCode: String,
    val toLabel: String,
    val toCode: String,
    val date: LocalDate?,
)
