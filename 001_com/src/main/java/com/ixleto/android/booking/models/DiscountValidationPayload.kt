/*
 * Discount code with route, date, passenger count and itinerary type; returnDate is nullable.
 */
package com.ixleto.android.booking.models

import java.time.LocalDate

data class DiscountValidationPayload(
    val discountCode: String,
    val from: String,
    val to: String,
    val date: LocalDate,
    val paxCount: Int,
    val itineraryType: String,
    val returnDate: LocalDate?,
)
