package com.ixleto.android.viewmodel.checkin

import models.checkin.upcomingflights.UpcomingFlightsResponse

data class CheckInState(val isEligible: Boolean = false, val upcomingFlights: UpcomingFlightsResponse? = null) {

    /**
     * Check if passenger is eligible for check-in and also, it compares source and destination between the reservation and upcoming flights
     */
    fun isEligibleForCheckIn(departureCityCode: String, arrivalCityCode: String): Boolean {
        if (isEligible.not()) return false

        // One segment must match both departure and arrival exactly. A null response or null
        // segments means not eligible.
        val isSourceDestinationEligible = upcomingFlights?.segments?.any {
            (it.departureAirport == departureCityCode && it.arrivalAirport == arrivalCityCode)
        } ?: false

        return isSourceDestinationEligible
    }
}
