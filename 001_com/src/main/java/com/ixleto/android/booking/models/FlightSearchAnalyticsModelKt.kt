/*
 * Converts a flight search form into the analytics model by copying route, dates and traveler
 * counts and deriving the remaining fields. Origin and departure date come from the first slice.
 * Destination comes from the last slice for multi-city trips and from the first slice otherwise. A
 * return date is set only for round trips. Two private helpers build the product string and the
 * upgrade code.
 */
@file:JvmName("FlightSearchAnalyticsModelKt")

package com.ixleto.android.booking.models

fun BookTripSearchForm.toFlightSearchAnalyticsModel(
    optimizelyUserId: String,
    analyticsBrandVariable: String,
    tierStatus: String
): FlightSearchAnalyticsModel {
    return FlightSearchAnalyticsModel(
        optimizelyUserId = optimizelyUserId,
        analyticsBrandVariable = analyticsBrandVariable,
        originIATA = this.slices.first().from,
        destinationIATA = if (this.tripType == TripType.MultiCity) this.slices.last().to else this.slices.first().to,
        isAwardBooking = this.usePoints,
        couponDiscountCode = this.discountCode,
        isRoundTrip = this.tripType == TripType.RoundTrip,
        isMultiCity = this.tripType == TripType.MultiCity,
        departDate = this.slices.first().date,
        membershipLevel = tierStatus,
        infantCount = this.travelers.lapInfants,
        adultCount = this.travelers.adults,
        childCount = this.travelers.children,
        paxCount = this.travelers.adults + this.travelers.children,
        products = this.buildProductString(),
        returnDate = if (this.tripType == TripType.RoundTrip) this.slices.last().date else null,
        shopUpgradeTier = buildUpgradeCodeForAnalytics(this.upgradeType)
    )
}

/**
 * Maps no upgrade to null, a certificate to a fixed code, and any other type to its enum name
 * followed by "upg".
 */
private fun buildUpgradeCodeForAnalytics(upgradeType: UpgradeType) = when (upgradeType) {
    UpgradeType.None -> null
    UpgradeType.UpgradeCertificate -> "guestupg"
    else -> "${upgradeType.name}upg"
}

private fun BookTripSearchForm.buildProductString(): String {
    val brand = if (this.usePoints) "Award" else "Revenue"
    val tripType = when (this.tripType) {
        TripType.OneWay -> "OW"
        TripType.RoundTrip -> "RT"
        TripType.MultiCity -> "MC"
    }
    val travelerCount = this.travelers.adults + this.travelers.children
    val origin = this.slices.first().from
    val dest = if (this.tripType == TripType.MultiCity) this.slices.last().to else this.slices.first().to
    val routeString = "$origin-$dest"
    val productStringBase = ";$brand:$tripType:$routeString;$travelerCount;0"
    // Lap infants add a second, comma-joined entry. For example, a revenue round trip from JFK to
    // LAX with two adults, one child and one infant gives
    // ";Revenue:RT:JFK-LAX;3;0,;Infant:Revenue:RT:JFK-LAX;1;0".
    return if (travelers.lapInfants != 0) {
        val infantCount = travelers.lapInfants
        "$productStringBase,;Infant:$brand:$tripType:$routeString;$infantCount;0"
    } else {
        productStringBase
    }
}
