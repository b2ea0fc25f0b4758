/*
 * Local reservation contract: a suspending lookup by an optional code, and a non-suspending,
 * Boolean-returning delete.
 */
package com.ixleto.android.repository.reservation.local

import com.ixleto.android.models.Reservation

interface ReservationLocalDataSource {
    suspend fun getReservationByCode(confirmationCode: String?): Reservation?
    fun deleteReservation(confirmationCode: String): Boolean
}
