/*
 * Carries what is needed to route a reservation check-in; the express-only flag defaults to false.
 */
package com.ixleto.android.expresscheckin.models.entity

data class ReservationCheckInRouteRequest(
    val lastName: String,
    val confirmationCode: String,
    val departureAirportCode: String,
    val isOnlyAvailableForExpressCheckIn: Boolean = false
)
