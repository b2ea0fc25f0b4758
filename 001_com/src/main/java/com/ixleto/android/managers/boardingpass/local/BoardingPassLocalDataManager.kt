package com.ixleto.android.managers.boardingpass.local

import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.models.DocumentPassenger

/**
 * Writes and deletes are suspend functions; the cache read is not, so it runs on the caller's
 * thread. Lookups need confirmation code, flight number and airport.
 */
interface BoardingPassLocalDataManager {
    /**
     * Add new or update boarding pass
     * */
    suspend fun addOrUpdateBoardingPassToCache(
        checkInTransaction: CheckinTransaction
    )

    /*
     * Get Boarding Passes from cache
     *
     * @param confirmationCode PNR/confirmation code
     * @param operatingFlightNumber Operating Flight Number
     * @param departureAirportCode Departure Airport Code
     *
     * @return List<DocumentPassenger>?
     * */
    fun getBoardingPassFromCache(
        confirmationCode: String,
        operatingFlightNumber: String,
        departureAirportCode: String
    ): List<DocumentPassenger>?

    suspend fun deleteBoardingPassesFromCache(confirmationCode: String): Boolean
}
