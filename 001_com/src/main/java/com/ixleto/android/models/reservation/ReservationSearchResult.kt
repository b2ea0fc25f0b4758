/*
 * Pairs a required reservation search response with an optional reservation, which stays null when
 * not supplied.
 */
package com.ixleto.android.models.reservation

import com.ixleto.android.models.Reservation
import models.reservation.search.ReservationSearchResponse

data class ReservationSearchResult(
    val reservationSearchResponse: ReservationSearchResponse,
    val reservation: Reservation? = null
)
