/*
 * Implements TripsRepository over the reservations cache and passes the application context to
 * every manager call. Reads and deletes go straight to the injected manager. An update first reads
 * the cached entry so that its expiry, trips-classic or trip-sync origin and isSC flag carry over
 * into the rewritten entry, then announces the change on the event bus. Delete and update report
 * failure as false instead of throwing.
 */
package com.ixleto.android.repository.trips

import android.content.Context
import android.util.Log
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.ReservationsDataManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.AlaskaUtil

class TripsRepositorySQLiteImpl(
    private val applicationContext: Context,
    private val reservationsDataManager: ReservationsDataManager
) : TripsRepository {

    override suspend fun getReservations(): List<Reservation> {
        return reservationsDataManager.getReservations(applicationContext)
    }

    /**
     * Removes the entry from the cache only; any exception becomes false and nothing is logged.
     */
    override suspend fun deleteReservation(confirmationCode: String): Boolean {
        return try {
            reservationsDataManager.deleteReservationFromCacheOnly(
                applicationContext,
                confirmationCode
            )
        } catch (e: Exception) {
            false
        }
    }

    override fun updateReservation(updatedReservation: Reservation): Boolean {
        return try {
            val reservationCache = DataManager.getInstance().reservationsDataManager.getReservationInCachePojo(
                applicationContext,
                updatedReservation.confirmationCode
            )

            // Taken from the cached entry rather than the update, so the stored origin is kept.
            val isFromTripsClassicOrTripSync = AlaskaUtil.isReservationFromTripsClassicOrTripSync(reservationCache)
            DataManager.getInstance().reservationsDataManager.addOrUpdateReservationToCache(
                applicationContext,
                updatedReservation.confirmationCode,
                reservationCache.expiresInMilliSeconds.toLong(),
                updatedReservation,
                isFromTripsClassicOrTripSync,
                reservationCache.isSC
            )

            // Posted only after the cache write returns; if posting throws, the method returns
            // false even though the cache was already written.
            BusProvider.getInstance().post(Event(EventType.RESERVATION_UPDATED, updatedReservation))
            true
        } catch (e: Exception) {
            Log.e("UPDATE_RESERVATION", "Failed to update reservation", e)
            false
        }
    }

}
