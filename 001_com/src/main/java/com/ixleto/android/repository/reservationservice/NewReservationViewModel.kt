/*
 * Gives UI code access to the reservation repository, mostly through direct pass-through calls.
 * The one combined flow builds a ReservationDetailsRequest, fetches details from the API, and then
 * caches them under the confirmation code. Only that combined flow catches exceptions; the other
 * methods let repository errors reach the caller.
 */
package com.ixleto.android.repository.reservationservice

import androidx.lifecycle.ViewModel
import com.ixleto.android.utils.log
import models.reservation_details.ReservationDetailsRequest
import models.reservation_details.ReservationDetailsResponse

class NewReservationViewModel(
    private val newReservationRepository: NewReservationRepository,
) : ViewModel() {

    /**
     * isFromMyTrips defaults to true, so callers that leave it out store true in the cache entry's
     * flag.
     */
    suspend fun getNewReservationFromApiAndSaveToLocalCache(
        confirmationCode: String,
        lastName: String,
        isFromMyTrips: Boolean = true
    ) {
        try {
            val reservationDetailsRequest = ReservationDetailsRequest(
                confirmationCode,
                lastName
            )

            val reservationDetailsResponse =
                newReservationRepository.getNewReservationDetailsFromApi(reservationDetailsRequest)
            log(LOG_TAG, "GET RES DEETS SUCCESSFUL $confirmationCode")
            // This runs only after a successful fetch; isSc is always false on this path, and the
            // Boolean from the save is discarded, so a failed write is not reported.
            saveReservationToLocalCache(
                confirmationCode,
                reservationDetailsResponse,
                isFromMyTrips,
                false
            )

        } catch (ex: Exception) {
            // Any exception from the fetch or the save is logged and swallowed, so the caller
            // cannot tell whether a reservation was cached.
            ex.printStackTrace()
            log(LOG_TAG, "GET RES AND SAVE FAILED $confirmationCode ${ex.localizedMessage}")
        }
    }

    suspend fun saveReservationToLocalCache(
        confirmationCode: String,
        reservationDetailsResponse: ReservationDetailsResponse,
        isFromMyTrips: Boolean,
        isSc: Boolean
    ) = newReservationRepository
        .saveReservationToLocalCache(confirmationCode, reservationDetailsResponse, isFromMyTrips, isSc)


    /**
     * A missing entry and an unreadable entry both come back as null.
     */
    suspend fun getReservationFromLocalCache(confirmationCode: String): ReservationDetailsResponse? =
        newReservationRepository.getReservationFromLocalCache(confirmationCode)

    suspend fun deleteReservationFromLocalCache(
        confirmationCode: String
    ) = newReservationRepository.deleteReservationFromLocalCache(confirmationCode)

    companion object {
        private const val LOG_TAG = "NewReservationViewModel"
    }
}
