/*
 * Defines reading, updating and deleting reservations, where reading and deletion suspend but
 * updates return synchronously.
 */
package com.ixleto.android.repository.trips

import com.ixleto.android.models.Reservation

interface TripsRepository {
    suspend fun getReservations(): List<Reservation>
    fun updateReservation(updatedReservation: Reservation): Boolean
    suspend fun deleteReservation(confirmationCode: String): Boolean

}
