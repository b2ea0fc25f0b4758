/*
 * Contract for finding a reservation by confirmation code; the result may be null.
 */
package com.ixleto.android.repository.checkedbags

import com.ixleto.android.models.Reservation

interface CheckedBagsRepository {
    suspend fun getReservationByCode(confirmationCode: String): Reservation?
}
