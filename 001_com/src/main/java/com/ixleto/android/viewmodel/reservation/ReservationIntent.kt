/*
 * Defines the two actions the reservation screen sends its ViewModel: search, or clear.
 */
package com.ixleto.android.viewmodel.reservation

import models.reservation.search.ReservationSearchRequest

sealed class ReservationIntent {
    data class ReservationSearchIntent(val request: ReservationSearchRequest) : ReservationIntent()
    object ReservationSearchClearIntent: ReservationIntent()
}
