/*
 * Holds one snapshot of the trip booking form, which BookTripFormStorage writes as JSON;
 * round-trip, one-way and multi-city legs are all stored, whichever tripType is selected.
 */
package com.ixleto.android.booking.storage

import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.models.TripType
import java.time.LocalDate

data class BookTripFormState(
    val tripType: TripType,
    val usePoints: Boolean,
    val flexibleDates: Boolean,
    val travelers: TravelersCounts,
    val discountCode: String?,
    val upgradeLabel: String,
    val roundTripLeg: BookTripSavedLeg,
    val oneWayLeg: BookTripSavedLeg,
    val multiCityLegs: List<BookTripSavedLeg>,
    val departDate: LocalDate?,
    val returnDate: LocalDate?,
)
