/*
 * Actions sent to the flights screen: replace its reservation or flight, or request an eligibility
 * check.
 */
package com.ixleto.android.viewmodel.flight

import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation

sealed class FlightsIntent {
    data class UpdateReservation(val reservation: Reservation) : FlightsIntent()
    data class UpdateFlight(val flight: Flight) : FlightsIntent()
    object CheckEligibility : FlightsIntent()
}
