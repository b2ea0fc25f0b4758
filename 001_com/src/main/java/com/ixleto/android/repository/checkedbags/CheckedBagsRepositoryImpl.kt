/*
 * Finds a reservation by confirmation code by passing the stored Context and the code straight to
 * ReservationsDataManager. Its result comes back unchanged, null included, and nothing is cached
 * here.
 */
package com.ixleto.android.repository.checkedbags

import android.content.Context
import com.ixleto.android.managers.ReservationsDataManager
import com.ixleto.android.models.Reservation

class CheckedBagsRepositoryImpl(
    private val context: Context,
    private val reservationsDataManager: ReservationsDataManager
) : CheckedBagsRepository {

    override suspend fun getReservationByCode(confirmationCode: String): Reservation? {
        return reservationsDataManager.getReservation(
            context,
            confirmationCode)
    }
}
