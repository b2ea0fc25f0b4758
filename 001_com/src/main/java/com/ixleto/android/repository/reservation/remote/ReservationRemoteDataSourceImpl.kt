/*
 * Turns the callback-based Volley manager into a suspending call and passes the search request
 * straight to the search service.
 */
package com.ixleto.android.repository.reservation.remote

import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Reservation
import interfaces.ReservationSearchService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import models.reservation.search.ReservationSearchRequest
import models.reservation.search.ReservationSearchResponse

class ReservationRemoteDataSourceImpl(
    private val volleyServiceManager: VolleyServiceManager,
    private val reservationSearchService: ReservationSearchService
) : ReservationRemoteDataSource {

    /**
     * suspendCoroutine keeps the caller suspended until the manager calls one of its two
     * callbacks; the override narrows the interface's nullable return type to a non-null
     * Reservation.
     */
    override suspend fun getReservation(confirmationCode: String, lastName: String?, isFromMyTrips: Boolean): Reservation  =
        suspendCoroutine { continuation ->
            volleyServiceManager.getReservation(confirmationCode, lastName, isFromMyTrips, {
                continuation.resume(it)
            }, {
                // A failure from the manager is thrown again at the caller's suspension point
                // instead of being returned as null.
                continuation.resumeWithException(it)
            })
        }

    /**
     * The !! operator throws NullPointerException if the service returns null, so callers get an
     * exception and never a null response.
     */
    override suspend fun getReservationSearch(reservationSearchRequest: ReservationSearchRequest): ReservationSearchResponse  =
        reservationSearchService.getReservationSearch(reservationSearchRequest)!!
}
