/*
 * Fetches reservation details from DefaultReservationDetailsService and stores them as Gson JSON
 * in the SQLite cache through AlaskaDbHelper. Every cache method builds its row key with
 * getNewReservationCacheKey(confirmationCode), so reads, writes and deletes for the same code
 * reach the same row. Saving looks up the row first and then inserts or updates.
 */
package com.ixleto.android.repository.reservationservice

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.utils.log
import com.google.gson.Gson
import models.reservation_details.ReservationDetailsRequest
import models.reservation_details.ReservationDetailsResponse
import services.DefaultReservationDetailsService

class NewReservationRepositoryImpl(
    private val defaultReservationDetailsService: DefaultReservationDetailsService,
    private val alaskaDbHelper: AlaskaDbHelper
) : NewReservationRepository {

    override suspend fun getReservationFromLocalCache(confirmationCode: String): ReservationDetailsResponse? {
        try {
            val cacheKey = alaskaDbHelper.getNewReservationCacheKey(confirmationCode)
            // A missing row or null data skips this block and reaches return null; the early
            // return only runs when there is a JSON string.
            alaskaDbHelper.getByKey(cacheKey)?.data?.also {
                log(LOG_TAG, "GET LOCAL CACHE: $cacheKey $it")
                return Gson().fromJson(it, ReservationDetailsResponse::class.java)
            }

        } catch (ex: Exception) {
            // Lookup and parse errors are both handled here and end in null, so a corrupt entry
            // looks the same as a missing one to callers.
            ex.printStackTrace()
            log(LOG_TAG, "GET LOCAL CACHE FAILED: $confirmationCode ${ex.localizedMessage}")
        }
        return null
    }

    /**
     * This method does not catch errors the way the read path does, so helper failures reach the
     * caller.
     */
    override suspend fun deleteReservationFromLocalCache(confirmationCode: String) {
        val cacheKey = alaskaDbHelper.getNewReservationCacheKey(confirmationCode)
        alaskaDbHelper.deleteByKey(cacheKey)
        log(LOG_TAG, "DELETED: $cacheKey")
    }

    override suspend fun getNewReservationDetailsFromApi(reservationDetailsRequest: ReservationDetailsRequest): ReservationDetailsResponse {
        log(LOG_TAG, "GET FROM API: ${reservationDetailsRequest.confirmationCode}")
        return defaultReservationDetailsService.getReservationDetails(reservationDetailsRequest)
    }

    override suspend fun saveReservationToLocalCache(
        confirmationCode: String,
        reservationDetailsResponse: ReservationDetailsResponse,
        isFromMyTrips: Boolean,
        isSc: Boolean
    ): Boolean {
        val reservationPojo = AlaskaCacheEntryPojo()
        reservationPojo.key = alaskaDbHelper.getNewReservationCacheKey(confirmationCode)
        reservationPojo.data = Gson().toJson(reservationDetailsResponse)
        reservationPojo.type = "new_reservation"
        // The timestamp is epoch milliseconds stored as a decimal string.
        reservationPojo.lastUpdatedTime = System.currentTimeMillis().toString() + ""
        // The flag is stored as the text "true" or "false".
        reservationPojo.extra1 = isFromMyTrips.toString()
        reservationPojo.isSC = isSc

        // Whether a row already exists decides between put and update.
        val localPojo: AlaskaCacheEntryPojo? = alaskaDbHelper.getByKey(reservationPojo.key)

        var isSuccessful: Boolean
        if (localPojo == null) {
            log(LOG_TAG, "ADDED ${reservationPojo.key} ${reservationPojo.data}")
            isSuccessful = alaskaDbHelper.put(reservationPojo)
        } else {
            log(LOG_TAG, "UPDATED ${reservationPojo.key} ${reservationPojo.data}")
            // On update the stored extra and extra1 values are kept, so the isFromMyTrips flag
            // recorded at first insert stays in place even if a later save passes a different
            // value.
            reservationPojo.extra = localPojo.extra
            reservationPojo.extra1 = localPojo.extra1
            isSuccessful = alaskaDbHelper.update(reservationPojo)
        }

        // This is the helper's own result from put or update.
        return isSuccessful
    }

    companion object {
        const val LOG_TAG = "NewReservationRepository"
    }
}
