/*
 * Immutable trip search request: trip type, options, traveler counts, and the ordered flight
 * slices.
 */
package com.ixleto.android.booking.models

data class BookTripSearchForm(
    val tripType: TripType,
    val usePoints: Boolean,
    val flexibleDates: Boolean,
    val travelers: TravelersCounts,
    val discountCode: String?,
    val upgradeType: UpgradeType,
    val slices: List<BookTripSlice>,
)
