/*
 * Holds the values that describe one flight search for analytics reporting. These include route
 * codes, dates, traveler counts, membership level, and optional coupon, return date and upgrade
 * fields.
 */
package com.ixleto.android.booking.models

import java.time.LocalDate

/**
 * The mapper fills paxCount with adults plus children, so lap infants are left out of it.
 */
data class FlightSearchAnalyticsModel(
    val optimizelyUserId: String,
    val analyticsBrandVariable: String,
    val originIATA: String,
    val destinationIATA: String,
    val isAwardBooking: Boolean,
    val couponDiscountCode: String?,
    val isRoundTrip: Boolean,
    val isMultiCity: Boolean,
    val departDate: LocalDate,
    val membershipLevel: String,
    val infantCount: Int,
    val adultCount: Int,
    val childCount: Int,
    val paxCount: Int,
    val products: String,
    val returnDate: LocalDate?,
    val shopUpgradeTier: String?
)
