/*
 * Advisory lookup input: a confirmation code, an international flag that defaults to false, and
 * check-in flights that default to empty.
 */
package com.ixleto.android.models.advisories

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn

data class AdvisoryRequest(
    val confirmationCode: String,
    val isReservationInternational: Boolean = false,
    val segments: List<ReservationForCheckIn.Flight> = emptyList()
)
