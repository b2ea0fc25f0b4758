/*
 * Holds the values needed to start a seat-map payment in one immutable object.
 */
package com.ixleto.android.activities.seatpayment.model

import com.ixleto.android.checkin.activities.PaidSeatsCounters
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse

/**
 * As a data class, it gets equals, hashCode and copy() over all seven properties.
 */
data class SeatMapPaymentIntentParams(
    val confirmCode: String,
    val segmentIndex: Int,
    val assignSeatJson: String,
    val seatUpgradePriceResponse: CalculateSeatUpgradePriceResponse,
    val seatMapType: Int,
    val paidSeatsCounters: PaidSeatsCounters,
    val isFCAAUpgrade: Boolean
)
