/*
 * Contract for fetching reservation details from the API and keeping one cached copy for each
 * confirmation code.
 */
package com.ixleto.android.repository.reservationservice

import models.reservation_details.ReservationDetailsRequest
import models.reservation_details.ReservationDetailsResponse

interface NewReservationRepository {
    suspend fun getNewReservationDetailsFromApi(reservationDetailsRequest: ReservationDetailsRequest): ReservationDetailsResponse

    /**
     * Null means no usable cached copy exists.
     */
    suspend fun getReservationFromLocalCache(confirmationCode: String): ReservationDetailsResponse?

    suspend fun saveReservationToLocalCache(
        confirmationCode: String,
        reservationDetailsResponse: ReservationDetailsResponse,
        isFromMyTrips: Boolean,
        isSc: Boolean
    ): Boolean

    /**
     * Returns nothing, so callers cannot tell whether a row was removed.
     */
    suspend fun deleteReservationFromLocalCache(confirmationCode: String)
}
