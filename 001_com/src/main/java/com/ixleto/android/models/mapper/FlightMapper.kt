/*
 * Builds the app's Flight from an API Flight: end points go through toFLightEndPoint, the three
 * carrier roles through toAirlineFlight, and disruption details through their own mapper. Many
 * nullable flags default to false and counts to 0, while string fields are copied as is.
 */
package com.ixleto.android.models.mapper

import models.reservation.Flight

fun Flight.toFlight() = com.ixleto.android.models.Flight().apply {
    flightId = this@toFlight.flightId
    compareKey = this@toFlight.compareKey
    // Nested objects are assigned only when present; a null source leaves the target's default
    // value in place instead of writing null.
    this@toFlight.departureInfo?.toFLightEndPoint()?.let { departureInfo = it }
    this@toFlight.arrivalInfo?.toFLightEndPoint()?.let { arrivalInfo = it }
    this@toFlight.marketedBy?.toAirlineFlight()?.let { marketedBy = it }
    this@toFlight.operatedBy?.toAirlineFlight()?.let { operatedBy = it }
    this@toFlight.displayCarrier?.toAirlineFlight()?.let { displayCarrier = it }
    operatorConfirmationCode = this@toFlight.operatorConfirmationCode
    cabin = this@toFlight.cabin
    aircraft = this@toFlight.aircraft
    duration = this@toFlight.duration
    // A missing minute count is stored as 0, so a flight with null durationMinutes reads as
    // zero-length.
    durationMinutes = this@toFlight.durationMinutes ?: 0
    miles = this@toFlight.miles
    meal = this@toFlight.meal
    // The saver-fare flag is passed through without a false default, unlike the flags that follow,
    // which each treat null as false.
    setIsSaverFare(this@toFlight.isSaverFare)

    isUpgraded = this@toFlight.isUpgraded ?: false
    isStandby = this@toFlight.isStandby ?: false
    setIsFlown(this@toFlight.isFlown ?: false)
    setIsDayOfFlight(this@toFlight.isDayOfFlight ?: false)
    setIsAvailableForCheckIn(this@toFlight.isAvailableForCheckin ?: false)
    isContactTracingNeeded = this@toFlight.isContactTracingNeeded ?: false
    showPriorityList = this@toFlight.showPriorityList ?: false
    eligibleForExitRowSeats = this@toFlight.eligibleForExitRowSeats ?: false
    eligibleForPremiumSeats = this@toFlight.eligibleForPremiumSeats ?: false
    eligibleForPremiumAccessibleSeats =
            this@toFlight.eligibleForPremiumAccessibleSeats ?: false
    isEligibleForFreePreferredPlusSeats =
            this@toFlight.eligibleForFreePreferredPlusSeats ?: false
    setCanGetFlightStatus(this@toFlight.canGetFlightStatus ?: false)
    setCanSelectSeats(this@toFlight.canSelectSeats ?: false)
    pushTags = this@toFlight.pushTags
    stopCount = this@toFlight.stopCount ?: 0

    boardingLocalDateTime = this@toFlight.boardingLocalDateTime
    this@toFlight.disruptionDetails?.toDisruptionDetails()?.let { disruptionDetails = it }

    setFlightClass(this@toFlight.flightClass)
}
