package com.ixleto.android.booking.utilities

/**
 * Limit, in days, on how far ahead a trip can be booked.
 */
const val MAX_BOOK_DAYS_IN_ADVANCE = 330

/** Native itinerary codes used for discount validation. */
const val DISCOUNT_ITINERARY_ROUND_TRIP = "RT"
const val DISCOUNT_ITINERARY_ONE_WAY = "OW"
const val DISCOUNT_ITINERARY_MULTI_CITY = "MC"
