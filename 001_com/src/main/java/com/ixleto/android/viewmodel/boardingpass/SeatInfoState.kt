/*
 * Seat number plus two boolean flags: exit row and showAsNameCalled.
 */
package com.ixleto.android.viewmodel.boardingpass

data class SeatInfoState(
    val seatNumber: String,
    val isExitRow: Boolean,
    val showAsNameCalled: Boolean
)
