/*
 * Bundles three seat-related button callbacks into one value. Check-in and upgrade receive a
 * SeatType, and change-seat receives the selected flight.
 */
package com.ixleto.android.expresscheckin.models

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.seatupsell.SeatType

data class ExpressCheckInButtonEvents (
    val onCheckInButtonClick: (seatType: SeatType) -> Unit,
    val onChangeSeatButtonClick: (flight: ReservationForCheckIn.Flight) -> Unit,
    val onUpgradeSeatButtonClick: (seatType: SeatType) -> Unit
)
