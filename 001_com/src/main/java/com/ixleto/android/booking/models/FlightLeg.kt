package com.ixleto.android.booking.models

import java.time.LocalDate

/**
 * fromCode, toCode and date have defaults; title, from, to and dateDisplay are required.
 */
data class FlightLeg(
    val title: String,
    val from: String,
    val fromCode: String = "",
    val to: String,
    val toCode: String = "",
    val dateDisplay: String,
    val date: LocalDate? = null,
)
