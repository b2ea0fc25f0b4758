/*
 * Adapts the reservations data manager to the local data source contract. Each call passes the
 * stored Android Context and the confirmation code straight through and returns the manager's
 * result.
 */
package com.ixleto.android.repository.reservation.local

import android.content.Context
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Reservation

class ReservationLocalDataSourceImpl(
    private val dataManager: DataManager,
    private val context: Context
) : ReservationLocalDataSource {

    /**
     * A null code is forwarded unchanged, so its handling depends entirely on the reservations
     * data manager.
     */
    override suspend fun getReservationByCode(confirmationCode: String?): Reservation? {
        return dataManager.reservationsDataManager.getReservation(
            context,
            confirmationCode
        )
    }

    override fun deleteReservation(confirmationCode: String): Boolean {
        return dataManager.reservationsDataManager.deleteReservationFromCache(
            context,
            confirmationCode
        )
    }
}
