/*
 * Declares the operations a flight card host supplies: reservation lookups, banner visibility,
 * seat-change eligibility checks and same-day change callbacks.
 */
package com.ixleto.android.fragments.interfaces

import com.ixleto.android.models.Reservation
import models.reservation_details.ReservationDetailsResponse

interface FlightCardInterface {
    fun setPendingSeatChangeEligibilityCheck(segmentIndex: Int)
    /**
     * Both lookups return nullable types, so callers must handle an absent result.
     */
    fun getReservationDetails(): ReservationDetailsResponse?
    fun isBannerVisible(): Boolean
    fun getReservation(): Reservation?
    fun updateReservationFromSDC()
    fun performEligibilityCheck(segmentIndex: Int, isForcedCheck: Boolean)
    fun onSameDayChangeFailed()
}
