/*
 * Declares callbacks for seat selection changes, paid-seat tracking and dismissing progress
 * dialogs.
 */
package com.ixleto.android.fragments.interfaces

import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.utils.seatmap.SeatTypesEnum

interface SeatsChangedInterface {
    /**
     * The passenger list is nullable, so implementations must accept null.
     */
    fun seatsChanged(paxs: List<SeatMapPassenger>?)
    fun sendOmnitureEventForPaidSeat(seatType: SeatTypesEnum?)
    fun hideProgressDialog()
}
